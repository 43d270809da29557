package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.FeedbackAdapterV3;

/**
 * Reports a feedback choice and records it as the selection of its adapter.
 */
public class FeedbackClickListener implements View.OnClickListener {

	
	public final FeedbackAdapterV3.MyViewHolder holder;
		
	public FeedbackClickListener(FeedbackAdapterV3.MyViewHolder holder, FeedbackAdapterV3 adapter) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// A row tapped while the list changes has no position yet.
		if (holder.getAdapterPosition() < 0) {
			return;
		}
		// Without a listener, the click neither selects nor refreshes.
		if ( holder.adapter.listener != null ) {
			holder.adapter.listener.onItemClick( holder.getAdapterPosition(), holder.adapter.choices.get(holder.getAdapterPosition()) );
			// Set after the callback, so the listener still sees the previous selectedPosition.
			holder.adapter.selectedPosition = holder.getAdapterPosition();
			holder.adapter.notifyDataSetChanged();
		}
		
	}
	
		
	
		
}
