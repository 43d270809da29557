/*
 * Puts full-width header rows in front of a GridView's items by wrapping the adapter.
 * HeaderAdapter reserves headerCells positions: the header count times the column count. In each
 * header row, column 0 returns the header's container and the other columns return invisible
 * fillers of the same height. addHeaderView and removeHeaderView edit the two parallel lists and
 * notify the wrapper, and onMeasure re-notifies whenever the measured column count changes. Both
 * header methods cast getAdapter to HeaderAdapter, so any adapter must be set through setAdapter
 * here.
 */
package com.quavarex.whitelabel.commons;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header rows above the items. Each header takes a whole row: its first
 * cell holds the header stretched to the grid's width, the other cells of the row are blank. The
 * adapter set is wrapped, so item positions given to it start at 0 after the headers.
 */
public class HeaderGridView extends GridView {
    /**
     * Parallel to headerContainers: index i of each list holds one header and the FullWidthLayout
     * wrapping it.
     */
    public final ArrayList<View> headerViews = new ArrayList<>();
    public final ArrayList<View> headerContainers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
        setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
    }

    /**
     * Works before or after setAdapter; with an adapter already set, the notify makes the grid
     * recount its positions.
     */
    public void addHeaderView(View v) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        headerViews.add(v);
        headerContainers.add(container);
        if (getAdapter() != null) {
            ((HeaderAdapter) getAdapter()).notifyChanged();
        }
    }

    /**
     * Removes the same index from both lists and detaches the header from its container; a view
     * that was never added returns false and changes nothing.
     */
    public boolean removeHeaderView(View v) {
        int index = headerViews.indexOf(v);
        if (index < 0) {
            return false;
        }
        ((ViewGroup) headerContainers.remove(index)).removeView(headerViews.remove(index));
        if (getAdapter() != null) {
            ((HeaderAdapter) getAdapter()).notifyChanged();
        }
        return true;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call wraps the new adapter; getAdapter then returns the wrapper, and
        // getWrappedAdapter gives back the original.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known after measuring, for example with auto-fit. If 2 headers
        // go from 1 to 3 columns, headerCells grows from 2 to 6, and the notify makes the grid lay
        // the rows out again. Non-positive counts are ignored.
        if (getAdapter() instanceof HeaderAdapter && getNumColumns() > 0 && ((HeaderAdapter) getAdapter()).numColumns != getNumColumns()) {
            ((HeaderAdapter) getAdapter()).numColumns = getNumColumns();
            ((HeaderAdapter) getAdapter()).notifyChanged();
        }
    }

    /** Measures its header at the full inner width of the grid, not the width of one column. */
    class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // For a grid 1080 wide with 16 padding on each side, the header is measured at 1048,
            // keeping the mode the grid passed in.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
    }

    class HeaderAdapter implements WrapperListAdapter {
        final ListAdapter adapter;
        final DataSetObservable observable = new DataSetObservable();
        int numColumns;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // The floor of 1 keeps headerCells from being 0 and the % and / by numColumns in
            // getView from dividing by zero.
            this.numColumns = Math.max(1, getNumColumns());
        }

        int headerCells() {
            // With 2 headers and 3 columns, positions 0 to 5 are header cells and wrapped item 0
            // sits at position 6.
            return headerViews.size() * numColumns;
        }

        void notifyChanged() {
            observable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, since header cells are reported disabled by isEnabled.
            return headerViews.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public int getViewTypeCount() {
            // The extra type, numbered adapter.getViewTypeCount(), is used only by the filler
            // cells.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // Header containers are marked ITEM_VIEW_TYPE_IGNORE so the grid does not recycle
                // them into other positions; fillers share the extra type and can be reused. With
                // 3 columns, position 3 is header 1's container and 4 is a filler.
                return position % numColumns == 0 ? ITEM_VIEW_TYPE_IGNORE : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // Integer division picks the header row: position 4 with 3 columns gives header 1.
            View container = headerContainers.get(position / numColumns);
            if (position % numColumns == 0) {
                return container;
            }
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            convertView.setVisibility(View.INVISIBLE);
            // Matches the header's current height so the row stays even; before the container is
            // laid out this height is 0.
            convertView.setMinimumHeight(container.getHeight());
            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The grid hears both header changes, through this observable, and data changes from
            // the wrapped adapter.
            observable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
