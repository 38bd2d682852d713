/*
 * Click listener that captures a HornListAdapter, a Dialog and a Map, and on each click forwards
 * all three plus the clicked view to that adapter's _lambda$deleteDialog$4. The captured values
 * are set once in the constructor and never replaced.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Dialog;
import android.view.View;

import java.util.Map;

final class DeleteDialogConfirmClickListener implements View.OnClickListener {
  private final SmallHornActivity.HornListAdapter adapter;

  private final Dialog dialog;

  private final Map map;

  private DeleteDialogConfirmClickListener(SmallHornActivity.HornListAdapter adapter, Dialog dialog, Map map) {
    this.adapter = adapter;
    this.dialog = dialog;
    this.map = map;
  }

  private static View.OnClickListener get$Lambda(SmallHornActivity.HornListAdapter adapter, Dialog dialog, Map map) {
    return new DeleteDialogConfirmClickListener(adapter, dialog, map);
  }

  /**
   * Each call builds a new listener; because the constructor is private, this and get$Lambda are
   * the only ways to create one.
   */
  public static View.OnClickListener lambdaFactory$(SmallHornActivity.HornListAdapter adapter, Dialog dialog, Map map) {
    return new DeleteDialogConfirmClickListener(adapter, dialog, map);
  }

  @Override
  public void onClick(View view) {
    adapter._lambda$deleteDialog$4(dialog, map, view);
  }
}
