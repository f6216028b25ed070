package com.rallarix.cuteboyskin.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a horizontal carousel so that a card lines up with its start edge. */
public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only the horizontal axis is measured, so a vertical list would snap wrongly.
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // With a card start at 40 px and 16 px of padding this scrolls 24 px, and it never moves
        // on the vertical axis.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any layout manager other than LinearLayoutManager throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // Nothing to snap to, or the last card is already in full view.
        if (first == RecyclerView.NO_POSITION || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        View view = manager.findViewByPosition(first);
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // The first card wins while at least half of it shows; else the next one.
        if (helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2) return view;
        return manager.findViewByPosition(first + 1);
    }
}
