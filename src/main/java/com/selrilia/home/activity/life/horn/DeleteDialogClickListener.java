/*
 * Click listener that keeps one Dialog and, on each click, passes that dialog and the clicked view
 * to the static SmallHornActivity.HornListAdapter._lambda$deleteDialog$3, so it needs no adapter
 * instance.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Dialog;
import android.view.View;

final class DeleteDialogClickListener implements View.OnClickListener {

  private final Dialog dialog;

  private DeleteDialogClickListener(Dialog mDialog) {
    dialog = mDialog;
  }

  private static View.OnClickListener get$Lambda(Dialog dialog) {
    return new DeleteDialogClickListener(dialog);
  }

  public static View.OnClickListener lambdaFactory$(Dialog dialog) {
    return new DeleteDialogClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    SmallHornActivity.HornListAdapter._lambda$deleteDialog$3(dialog, view);
  }
}
