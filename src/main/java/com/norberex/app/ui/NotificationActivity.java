/*
 * Shows the user's notifications in a list screen. onCreate builds the toolbar with an up arrow,
 * binds the list, swipe-to-refresh and mark-all-read button to their handlers, and then starts the
 * first load. Loading runs as a coroutine on the IO dispatcher through LoadNotificationsWork,
 * which receives this activity. Both the back key and the up arrow lead to MainActivity.
 */
package com.norberex.app.ui;

import app.conversation.ConversationAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norberex.app.MainActivity;

import controllers.ListController;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

import managers.NotificationHelper;

import kotlin.coroutines.Continuation;

import listeners.RefreshAdapter;

import app.notifications2.LoadNotificationsWorkKt;
import app.notifications2.NotificationClickHandler;
import app.notifications2.NotificationClickListener;
import com.norberex.app.R;

public final class NotificationActivity extends AppCompatActivity {
	public RecyclerView recyclerView;
	public TextView emptyView;
	public SwipeRefreshLayout swipeRefresh;
	public Button markAllReadButton;
	public ConversationAdapter adapter;
	public ListController listController;
	public NotificationHelper notificationManager;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_notification);

		Toolbar toolbar = this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		
		ActionBar actionBar = this.getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		actionBar = this.getSupportActionBar();
		if(actionBar != null) {
			actionBar.show();
		}
		
		this.listController = new ListController(this, 4);
		this.notificationManager = new NotificationHelper(this);

		this.recyclerView = this.findViewById(R.id.notificationsList);
		this.emptyView = this.findViewById(R.id.emptyView);
		this.swipeRefresh = this.findViewById(R.id.swipeRefresh);
		this.markAllReadButton = this.findViewById(R.id.markAllReadButton);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.adapter = new ConversationAdapter(new NotificationClickHandler(this));
		this.recyclerView.setAdapter(this.adapter);
		this.swipeRefresh.setOnRefreshListener(new RefreshAdapter(9, this));
		this.markAllReadButton.setOnClickListener(new NotificationClickListener(0, this));
		this.loadNotifications();
	}
	
	@Override
	public final void onBackPressed() {
		// Retour à la page d'accueil
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow reports android.R.id.home, and it is routed through onBackPressed
		// so both exits behave the same.
		if(item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	public final void loadNotifications() {
		// Each call makes a new IO scope, and the launch returns at once, so the caller does not
		// wait for the data.
		CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), (scope, c) -> LoadNotificationsWorkKt.LoadNotificationsWork(this, (Continuation) c));
	}
}
