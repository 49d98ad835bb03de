package app.core;

import android.content.Context;

/**
 * Asks before a folder is deleted; Yes or No goes to the listener, then the dialog is removed.
 */
public class DeleteFolderDialog extends ConfirmDialog {

	public interface DeleteFolderListener extends ConfirmListener {
	}

	public DeleteFolderDialog(Context context, int id, DeleteFolderListener listener) {
		super(context, id, "Delete", "Do you want to delete the complete folder?", listener);
	}
}
