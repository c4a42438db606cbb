/*
 * RecyclerView holder that binds annotated view fields to its item view on construction; bind() is
 * an empty hook.
 */
package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ItemViewHolder extends RecyclerView.ViewHolder {

  public ItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind() { }
}
