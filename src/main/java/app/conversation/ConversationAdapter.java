/*
 * Binds a list of notifications to rows that show the message, a relative age, the sender's name
 * and picture, and a read or unread style. The list lives in an AsyncDiffer, whose diffs run on a
 * two-thread pool shared through DifferConfig and whose listeners include an AdapterUpdateCallback
 * built around this adapter. Sender pictures go through a process-wide ImageLoader created on
 * first use. A memory-cache hit is shown at once with a fade, while a miss shows the default
 * avatar and queues a load. Tapping a row passes its notification to the NotificationClickHandler.
 */
package app.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.notifications2.NotificationClickHandler;

import com.squareup.picasso.PicassoProvider;

import common.Holder;

import diff.DiffSupport;

import imageloader.BitmapLruCache;
import imageloader.CacheEntry;
import imageloader.Dispatcher;
import imageloader.FadingDrawable;
import imageloader.ImageExecutor;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageUtils;
import imageloader.ImageViewAction;
import imageloader.RequestCreator;
import imageloader.Stats;

import misc.RequestData;
import misc.WorkerThreadFactory;

import notification.Notification;

import recycler.Adapter;
import recycler.AdapterUpdateCallback;
import recycler.AsyncDiffer;
import recycler.DifferConfig;
import recycler.ViewHolder;

import reflect.support.DebugLog;

import res.Colors;


import transform.RequestTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import com.norberex.app.R;

public final class ConversationAdapter extends Adapter {
   /**
    * Owns the displayed list: both the item count and binding read its readOnlyList.
    */
   public final AsyncDiffer differ;
   /**
    * Receives the notification of a tapped row, through ItemClickListener.
    */
   public final NotificationClickHandler presenter;

   public ConversationAdapter(NotificationClickHandler handler) {
      AdapterUpdateCallback updateCallback = new AdapterUpdateCallback(this);
      DiffSupport adapterSupport = new DiffSupport(this);
      // The diff pool is a static field shared by every adapter, and the lock stops concurrent
      // constructions from each creating one.
      synchronized(DifferConfig.executorLock) {
         if (DifferConfig.diffExecutor == null) {
            DifferConfig.diffExecutor = Executors.newFixedThreadPool(2);
         }
      }

      ExecutorService executor = DifferConfig.diffExecutor;
      AsyncDiffer asyncDiffer = new AsyncDiffer(adapterSupport, new DiffSupport(executor));
      this.differ = asyncDiffer;
      asyncDiffer.listeners.add(updateCallback);
      this.presenter = handler;
   }

   @Override
   public int getItemCount() {
      return this.differ.readOnlyList.size();
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      MessageViewHolder messageHolder = (MessageViewHolder)holder;
      Notification notification = (Notification)this.differ.readOnlyList.get(position);
      // Items are cast without a type check, so anything in the list that is not a Notification
      // fails here.
      DebugLog.checkNotNull(notification);
      messageHolder.titleView.setText(notification.content);
      TextView timeView = messageHolder.timeView;
      long now = System.currentTimeMillis();
      long createdAt = notification.createdAt;
      // The age in milliseconds picks the unit: under one minute, then minutes, hours, and days up
      // to a week, then an absolute date. The divisions truncate; for example, 5,400,000 ms (90
      // minutes) gives 5400000 / 3600000 = 1, shown as "1h".
      long elapsed = now - createdAt;
      String timeText;
      // A createdAt in the future gives a negative age, which also lands in this branch.
      if (elapsed < 60000L) {
         timeText = "À l'instant";
      } else {
         StringBuilder builder;
         if (elapsed < 3600000L) {
            builder = new StringBuilder();
            builder.append(elapsed / 60000);
            builder.append(" min");
            timeText = builder.toString();
         } else if (elapsed < 86400000L) {
            builder = new StringBuilder();
            builder.append(elapsed / 3600000);
            builder.append('h');
            timeText = builder.toString();
         } else if (elapsed < 604800000L) {
            builder = new StringBuilder();
            builder.append(elapsed / 86400000);
            builder.append('j');
            timeText = builder.toString();
         } else {
            // Beyond seven days, the creation date is shown in day/month/year form using the
            // default locale, after the "Le " prefix.
            Locale locale = Locale.getDefault();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", locale);
            timeText = format.format(new Date(createdAt));
            timeText = "Le ".concat(timeText);
         }
      }

      timeView.setText(timeText);
      String senderName = notification.senderName;
      // An empty or null name hides the view with GONE so the row collapses. The VISIBLE branch
      // undoes that for recycled holders.
      if (senderName != null && senderName.length() != 0) {
         messageHolder.subtitleView.setText(notification.senderName);
         messageHolder.subtitleView.setVisibility(View.VISIBLE);
      } else {
         messageHolder.subtitleView.setVisibility(View.GONE);
      }

      String senderPic = notification.senderPic;
      if (senderPic != null && senderPic.length() != 0) {
         // The loader is created with double-checked locking: the unlocked test skips the lock
         // once the loader exists, and the second test under the class lock stops two threads from
         // both building one.
         if (ImageLoader.singleton == null) {
            synchronized(ImageLoader.class) {
               if (ImageLoader.singleton == null) {
                  Context providerContext = PicassoProvider.context;
                  // The provider's context must already be set; otherwise binding fails with
                  // IllegalStateException.
                  if (providerContext == null) {
                     throw new IllegalStateException("context == null");
                  }

                  // The loader is static and long-lived, so it is given the application context
                  // rather than a view's context.
                  Context appContext = providerContext.getApplicationContext();
                  Holder downloader = new Holder(appContext, 21);
                  Holder cache = new Holder(appContext, 20);
                  TimeUnit unit = TimeUnit.MILLISECONDS;
                  PriorityBlockingQueue queue = new PriorityBlockingQueue();
                  WorkerThreadFactory threadFactory = new WorkerThreadFactory(1);
                  // The executor has three core and three maximum threads and no keep-alive. It is
                  // fed by a priority queue, so queued loads are taken in the queue's priority
                  // order rather than in arrival order.
                  ImageExecutor imageExecutor = new ImageExecutor(3, 3, 0L, unit, queue, threadFactory);
                  Stats stats = new Stats(cache);
                  RequestTransformer transformer = ImageLoader.defaultTransformer;
                  Dispatcher dispatcher = new Dispatcher(appContext, imageExecutor, transformer, downloader, cache, stats);
                  ImageLoader.singleton = new ImageLoader(appContext, dispatcher, cache, stats);
               }
            }
         }

         ImageLoader loader = ImageLoader.singleton;
         String picPath = notification.senderPic;
         loader.getClass();
         RequestCreator creator;
         if (picPath == null) {
            creator = new RequestCreator(loader, (Uri)null);
         } else {
            // A path made only of whitespace passes the length check above but is rejected here
            // with IllegalArgumentException.
            if (picPath.trim().length() == 0) {
               throw new IllegalArgumentException("Path must not be empty.");
            }

            Uri uri = Uri.parse(picPath);
            creator = new RequestCreator(loader, uri);
         }

         // The default avatar stands in both while the picture loads and when the load fails.
         creator.placeholderResId = R.drawable.default_avatar;
         creator.errorResId = R.drawable.default_avatar;
         ImageView target = messageHolder.imageView;
         // Binding must run on the main thread. Besides touching views, it builds the key in the
         // single static StringBuilder below.
         if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
         }

         if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
         }

         RequestData data = creator.data;
         Uri dataUri = (Uri)data.uri;
         ImageLoader owner = creator.loader;
         // A request without a URI drops any pending load for this view and shows only the
         // placeholder.
         if (dataUri == null) {
            owner.cancelRequest(target);
            int placeholderResId = creator.placeholderResId;
            Drawable placeholder;
            if (placeholderResId != 0) {
               placeholder = owner.context.getDrawable(placeholderResId);
            } else {
               placeholder = null;
            }

            target.setImageDrawable(placeholder);
            // An animated placeholder is started so that it plays while it is shown.
            if (target.getDrawable() instanceof Animatable) {
               ((Animatable)target.getDrawable()).start();
            }
         } else {
            RequestCreator.nextId.getAndIncrement();
            // A priority still at 0 is replaced with 2 before the request is built.
            if (data.priority == 0) {
               data.priority = 2;
            }

            int priority = data.priority;
            Uri requestUri = (Uri)data.uri;
            ImageRequest request = new ImageRequest(requestUri, priority);
            // The cache key is the URI text followed by a newline, or "0\n" without a URI. The
            // extra 50 characters of capacity leave room for the appended text.
            StringBuilder key = ImageUtils.keyBuilder;
            if (requestUri != null) {
               String uriText = requestUri.toString();
               key.ensureCapacity(uriText.length() + 50);
               key.append(uriText);
            } else {
               key.ensureCapacity(50);
               key.append(0);
            }

            key.append('\n');
            String cacheKey = key.toString();
            // The shared builder must be cleared here, or the next key would start with this one.
            key.setLength(0);
            // Only the in-memory cache is checked during binding. A miss is left to the action
            // queued further down.
            CacheEntry entry = (CacheEntry)((BitmapLruCache)owner.cache.value).get(cacheKey);
            Bitmap bitmap = null;
            if (entry != null) {
               bitmap = entry.bitmap;
            }

            Stats stats = owner.stats;
            // Hits and misses are reported to stats as messages 0 and 1 respectively.
            if (bitmap != null) {
               stats.handler.sendEmptyMessage(0);
            } else {
               stats.handler.sendEmptyMessage(1);
            }

            if (bitmap != null) {
               // Cancelling first stops an older queued load for this view from later replacing
               // the cached bitmap.
               owner.cancelRequest(target);
               Drawable previous = target.getDrawable();
               // Any animation on the old drawable is stopped before that drawable becomes the
               // starting image of the fade.
               if (previous instanceof Animatable) {
                  ((Animatable)previous).stop();
               }

               target.setImageDrawable(new FadingDrawable(owner.context, bitmap, previous, 1));
            } else {
               int placeholderResId = creator.placeholderResId;
               Drawable placeholder;
               if (placeholderResId != 0) {
                  placeholder = owner.context.getDrawable(placeholderResId);
               } else {
                  placeholder = null;
               }

               target.setImageDrawable(placeholder);
               if (target.getDrawable() instanceof Animatable) {
                  ((Animatable)target.getDrawable()).start();
               }

               int errorResId = creator.errorResId;
               ImageViewAction action = new ImageViewAction(owner, target, request, errorResId, cacheKey);
               owner.enqueue(action);
            }
         }

         messageHolder.imageView.setVisibility(View.VISIBLE);
      } else {
         // A recycled row may still wait for the previous sender's picture: drop that load.
         if (ImageLoader.singleton != null) {
            ImageLoader.singleton.cancelRequest(messageHolder.imageView);
         }
         messageHolder.imageView.setImageResource(R.drawable.default_avatar);
      }

      // Unread rows get the unread indicator, a bold title and a distinct background. Read rows reset all
      // three because holders are recycled.
      if (!notification.isRead) {
         messageHolder.unreadIndicator.setVisibility(View.VISIBLE);
         messageHolder.titleView.setTypeface(null, Typeface.BOLD);
         messageHolder.itemView.setBackgroundColor(Colors.get(messageHolder.itemView.getContext(), R.color.notification_unread));
      } else {
         messageHolder.unreadIndicator.setVisibility(View.GONE);
         messageHolder.titleView.setTypeface(null, Typeface.NORMAL);
         messageHolder.itemView.setBackgroundColor(Colors.get(messageHolder.itemView.getContext(), R.color.notification_read));
      }

      // A new listener on each bind captures this row's current notification, so a recycled view
      // never reports its previous item.
      messageHolder.itemView.setOnClickListener(new ItemClickListener(messageHolder.adapter, notification));
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent) {
      DebugLog.checkNotNullParameter("parent", parent);
      // The parent is passed so the row gets layout params from it, while attachToRoot false keeps
      // the inflater from adding the row to it.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
      DebugLog.checkNotNull(view);
      return new MessageViewHolder(this, view);
   }
}
