/*
 * Opens the store listing for this app's own package when the view is clicked, and falls back to
 * the web listing. DebouncingOnClickListener routes clicks to doClick.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Update dialog's button: opens the app's page in the store app, or in the browser without one.
 */
public final class UpgradeClickListener extends DebouncingOnClickListener {
    final Context context;

    public UpgradeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void doClick(View view) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme needs an installed app that handles it. Without one,
            // startActivity throws ActivityNotFoundException, and the same package id is opened as
            // a web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
