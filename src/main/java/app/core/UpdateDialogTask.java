package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Button;

/**
 * Shows the update dialog on the UI thread and reuses it after the first build. The dialog cannot
 * be cancelled, and its Later button stays disabled for a 5-second countdown. Both buttons clear
 * the shared dialogShowing flag and notify the checker's listener.
 */
final class UpdateDialogTask implements Runnable {
	final UpdateChecker checker;

	UpdateDialogTask(UpdateChecker checker) {
		this.checker = checker;
	}

	public final void run() {
		// Reusing the stored dialog skips rebuilding it and skips the countdown.
		if (checker.updateDialog != null) {
			checker.updateDialog.show();
			UpdateChecker.dialogShowing = true;
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(checker.context);
		builder.setIcon(checker.context.getApplicationInfo().icon);
		builder.setTitle("Update Notice");
		builder.setCancelable(false);
		// The cached message is rendered as HTML.
		builder.setMessage(Html.fromHtml(checker.updateInfo.getMessage()));

		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				AdUtils.openStore(checker.context, checker.context.getPackageName());
				UpdateChecker.dialogShowing = false;
				if (checker.updateListener != null)
					checker.updateListener.onUpdate();
			}
		});

		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				UpdateChecker.dialogShowing = false;
				if (checker.updateListener != null)
					checker.updateListener.onLater();
			}
		});
		AlertDialog dialog = builder.create();
		checker.updateDialog = dialog;
		dialog.show();

		UpdateChecker.dialogShowing = true;
		// disable button & show countdown timers
		final Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		button.setText(String.valueOf(5));
		button.setEnabled(false);
		// A separate thread ticks once a second and posts each label change to the button's UI
		// thread. The labels run 5, 4, 3, 2, 1, 0, then "Later" with the button enabled.
		new Thread(new Runnable() {
			private int seconds;

			public final void run() {
				while (seconds < 5) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					seconds++;
					button.post(new Runnable() {
						public final void run() {
							button.setText(String.valueOf(5 - seconds));
						}
					});
				}
				button.post(new Runnable() {
					public final void run() {
						button.setText("Later");
						button.setEnabled(true);
					}
				});
			}
		}).start();
	}
}
