/*
 * Shows a list of AppInfo entries as grid cells, each with an icon and a name. Tapping a cell
 * either opens the app, if it is installed, or sends the user to a web page or store listing.
 * getView reuses recycled cells through a ViewHolder kept in the view's tag. Each bind attaches
 * two click listeners. Both listeners look up the launch intent when the tap happens, so whether
 * the app is installed is checked at that moment, not when the cell was drawn.
 */
package com.gardaren.stepcounter.discovery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hitekteam.stepcounter.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in. getCount, getItem and the click handlers
     * all index into it, so it must not shrink while the grid is showing it.
     */
    private ArrayList<AppInfo> apps;
    private Context context;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries move within the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new cell is inflated and its children are looked up only when there is no recycled
        // view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discovery, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIconItemDiscovery);
            holder.name = (TextView) convertView.findViewById(R.id.tvAppNameItemDiscovery);
            holder.container = (LinearLayout) convertView.findViewById(R.id.lnItemDiscovery);
            holder.installButton = (Button) convertView.findViewById(R.id.btInstallItemDiscovery);
            // Storing the holder in the tag lets later binds of this recycled view skip the
            // findViewById calls.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // This is captured as final so the listeners below can read its url.
        final AppInfo app = apps.get(position);
        holder.icon.setImageResource(app.getIconRes());
        holder.name.setText(app.getName());
        // A fresh listener replaces the old one on every bind, so a recycled cell always acts on
        // its current position rather than the one it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LaunchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(apps.get(position).getPackageName());
                // getLaunchIntentForPackage returns null when no launchable activity exists for
                // the package, for example when the app is not installed.
                if (LaunchIntent == null) {
                    // app is not exist
                    if (!app.getUrl().equals("")) {
                        // A non-empty url takes priority over the store. Every list built in the
                        // fragments passes "", so those entries always go to the store branch.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl())));
                    } else {
                        try {
                            // The market: URI is tried first. If no activity handles it,
                            // ActivityNotFoundException switches to the web listing for the same
                            // package id.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + apps.get(position).getPackageName())));
                        }
                    }
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not necessarily
                    // an Activity.
                    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(LaunchIntent);
                }
            }
        });
        // The install button follows the same launch-or-store path as the cell, except that it
        // ignores the entry's url.
        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LaunchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(apps.get(position).getPackageName());

                if (LaunchIntent == null) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }
                } else {
                    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(LaunchIntent);
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the four child views found when a cell is first inflated.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout container;
        Button installButton;
    }

}
