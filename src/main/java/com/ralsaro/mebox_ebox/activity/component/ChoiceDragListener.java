/*
 * Swaps the text and id of two TextViews when one is dropped onto the other, reading the dragged
 * view from the drag's local state, which is how ChoiceTouchListener passes it. On drag start it
 * only prints the two ids. On drop it exchanges text and ids, bolds the target and tags the target
 * with the id it received.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.graphics.Typeface;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public class ChoiceDragListener implements View.OnDragListener, Runnable {

    @Override
    public void run() {

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        View view = null;

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // The local state must be a TextView, or the cast below throws.
                view = (View) event.getLocalState();
                TextView draggedView = (TextView) view;
                TextView dropTarget = (TextView) v;
                dropTarget.getId();
                System.out.println("dragged===" + dropTarget.getId());

                System.out.println("dropped===" + draggedView.getId());
                break;

            case DragEvent.ACTION_DROP:
                view = (View) event.getLocalState();
                view.setVisibility(View.VISIBLE);
                // Swap text and id between the drop target and the dragged view
                TextView draggedView1 = (TextView) v;
                // The target's text and id are saved before being overwritten, so they can be
                // handed to the dragged view afterwards.
                String dragText = draggedView1.getText().toString();
                int dropId = draggedView1.getId();
                System.out.println("dragged" + dropId);
                TextView droppedImageView = (TextView) view;
                draggedView1.setText(droppedImageView.getText());
                draggedView1.setId(droppedImageView.getId());
                System.out.println("dropped" + droppedImageView.getId());
                droppedImageView.setText(dragText);
                droppedImageView.setId(dropId);
                draggedView1.setTypeface(Typeface.DEFAULT_BOLD);
                Object obj1 = draggedView1.getTag();
                if (obj1 != null) {

                    int previousDroppedImage = (int) obj1;
                }
                // After the swap the dragged view holds the target's old id, so the tag records
                // that id.
                draggedView1.setTag(droppedImageView.getId());
                break;
            default:
                break;
        }
        // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the drag,
        // including the later drop.
        return true;
    }
}
