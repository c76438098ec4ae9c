package it.evrinex.ui.mylist;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the my-list pages: binds its item, and keeps the colour, image and availability
 * ("works") of the action its row offers, and clips its card to its whole outline.
 */
public abstract class MyListBaseViewHolder<T> extends RecyclerView.ViewHolder {
    private int buttonColor;
    @Nullable
    private Bitmap buttonImage;
    private boolean works;

    public MyListBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    public void setButtonColor(int color) {
        buttonColor = color;
    }

    public void setButtonImage(@Nullable Bitmap image) {
        buttonImage = image;
    }

    public void setWorks(boolean works) {
        this.works = works;
    }

    /** Clips a view to its whole bounds. */
    @NonNull
    public ViewOutlineProvider getAllViewOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
            }
        };
    }
}
