/*
 * Starts DialogActivity from the given context, without the NEW_TASK flag or the exception
 * handling that AppUtils.launchEntryActivity adds.
 */
package app.widget.support;

import android.content.Context;
import android.content.Intent;

import app.theme.heart.shaped.embroidery.crystalbluedew.DialogActivity;

public class DialogLauncher {

	public static void launchDialog(final Context ctx) {
        Intent intent = new Intent(ctx, DialogActivity.class);
        ctx.startActivity(intent);
	}
}
