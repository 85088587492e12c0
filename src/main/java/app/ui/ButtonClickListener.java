/*
 * Receives the clicked button view from AlertMessageDialog's wired buttons.
 */
package app.ui;

import android.view.View;

public interface ButtonClickListener
{
  void onClick(View clickedView);
}
