/*
 * Lists the notifications stored in the local database, one two-line row each: the title, bold
 * while unread, and below it the content with a relative time. showList reads the list again on
 * every resume, shows or hides the empty message, and installs a fresh adapter. Opening a row
 * marks it read, then either opens the linked skin's details or, when no skin is linked, rebuilds
 * the list so that title turns normal.
 */
package com.rallarix.cuteboyskin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.DAO;
import com.rallarix.cuteboyskin.room.table.NotificationEntity;

import java.util.List;

/** The stored notifications, newest first, unread in bold; opening one marks it read. */
public class ActivityNotification extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityNotification.class));
    }

    private DAO dao;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.notification);
        dao = AppDatabase.getDb(this).getDAO();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Refreshing on resume shows the read state that open set before leaving, along with any
     * notifications stored meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showList();
    }

    private void showList() {
        List<NotificationEntity> items = dao.getAllNotification();
        TextView message = findViewById(R.id.tv_message);
        message.setText(R.string.empty_notification);
        message.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // A new anonymous adapter replaces the old one each time, so the list it captures is
        // always the one just read; no diffing is done.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                NotificationEntity obj = items.get(position);
                TextView title = holder.itemView.findViewById(android.R.id.text1);
                title.setText(obj.title);
                title.setTypeface(null, obj.is_read ? Typeface.NORMAL : Typeface.BOLD);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(obj.content + "\n"
                        + DateUtils.getRelativeTimeSpanString(obj.created_at));
                // The listener is set on every bind because recycled rows are reused for other
                // entities.
                holder.itemView.setOnClickListener(v -> open(obj));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    private void open(NotificationEntity obj) {
        dao.setNotificationRead(obj.id);
        // -1 marks a notification with no skin attached; passing true tells the details screen it
        // was reached from a notification, which changes where back leads.
        if (obj.wallpaper_id != -1) {
            ActivityWallpaperDetails.navigate(this, obj.wallpaper_id, true);
        } else {
            showList();
        }
    }
}
