/*
 * Lists feedback reasons for the user to pick from. They come from the last "ordering" config in
 * the saved business info, sorted by its sort order, or from a resource array when no such config
 * exists. Tapping a row returns its text under "feedback_choice" with RESULT_OK and finishes the
 * screen. Event-bus registration follows onResume and onPause, so session-expiry events are only
 * received while the screen is in front.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.FeedbackChoice;
import com.quavarex.whitelabel.base.models.FeedbackConfig;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;

import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen to show feedback choices
 *
 */
public class FeedbackChoicesActivity extends ListActivity {
    public static final String TAG = AppUtils.createLogTag(FeedbackChoicesActivity.class);

    /**
     * Filled once in onCreate and shared by the adapter and the click handler, so a row's position
     * always indexes the same string.
     */
    public List<String> choices;
    public boolean resumed;

    @Override
    public void attachBaseContext(Context newBase) {
        newBase = BaseApplication.localeManager.setLocale(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * @param savedInstanceState The app state data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_choices);

        BizInfo bizInfo = AppUtils.readObjectFromFile(getApplicationContext(), "biz_info.ser", BizInfo.class);
        // A missing business info object or an empty config list falls straight through to the
        // resource defaults.
        if (bizInfo != null && !AppUtils.isNullOrEmpty(bizInfo.feedbackConfigs)) {
            FeedbackConfig orderingFeedbackConfig = null;
            // The last config with type "ordering" wins. If none matches, orderingFeedbackConfig
            // stays null and the resource array is used.
            for (FeedbackConfig feedbackConfig : bizInfo.feedbackConfigs) {
                if (feedbackConfig.type.equalsIgnoreCase("ordering"))
                    orderingFeedbackConfig = feedbackConfig;
            }
            if (orderingFeedbackConfig != null) {
                List<FeedbackChoice> feedbackChoices = orderingFeedbackConfig.choices;
                choices = new ArrayList<String>();
                // The config's list is sorted in place, and only the texts are copied out.
                Collections.sort(feedbackChoices, FeedbackChoice.SORT_ORDER);
                for (FeedbackChoice choice : feedbackChoices) {
                    choices.add(choice.text);
                }
            }
        }
        // An ordering config with no choices leaves an empty, non-null list, so the defaults apply
        // only when no ordering config was found.
        if (choices == null) {
            // Default choices from resources
            choices = Arrays.asList(getResources().getStringArray(R.array.feedback_choices));
        }

        setListAdapter(new ChoiceAdapter());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position can index choices directly because the adapter was built on this same list.
        String choice = choices.get(position);

        Intent i = new Intent();
        i.putExtra("feedback_choice", choice);
        setResult(RESULT_OK, i);

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Unregistering here pairs with the registration in onResume; the resumed check in the
        // handler still guards against a late event.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EventBusHolder.bus.register(this);
    }

    /**
     * Called when a UserUnauthorizedEvent is posted.
     *
     * @param userUnauthorizedEvent UserUnauthorizedEvent that was posted.
     */
    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent userUnauthorizedEvent) {
        if (userUnauthorizedEvent.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    /**
     * Shows each choice string in a radio-style row layout.
     */
    private class ChoiceAdapter extends ArrayAdapter<String> {
        public LayoutInflater inflater;

        public ChoiceAdapter() {
            super(FeedbackChoicesActivity.this, R.layout.row_text_radio, choices);
            inflater = getWindow().getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and only their text is replaced; new rows are
            // inflated without being attached to the parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_text_radio, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.row_text)).setText(choices.get(position));
            return convertView;
        }
    }
}
