/*
 * Routes a dialog button press to one of two actions on a home screen, chosen by the code given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

// Dialog button handler: action 0 finishes the activity, action 1 opens the Play Store.
public final class ActivityActionListener implements DialogInterface.OnClickListener {
   public final int action;
   /**
    * Must be a HomeActivity for actions 0 and 1, since each branch casts it without checking.
    */
   public final Object target;

   public ActivityActionListener(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.action) {
      case 0:
         ((HomeActivity)this.target).finish();
         return;
      case 1:
         HomeActivity.openPlayStore((HomeActivity)this.target);
         return;
      default:
         throw null;
      }
   }
}
