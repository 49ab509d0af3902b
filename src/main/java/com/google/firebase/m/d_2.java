/*
 * Decides which heartbeat kinds are due for a date by asking the g_2 object obtained through
 * storageProvider. It also offers itself as a component for f_2. b() declares the Context and the
 * set of e_2 as inputs and builds this class from them. The public constructor wraps
 * g_2.a(context) in a w provider and creates a one-thread pool.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {

  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private com.google.firebase.n.b<g_2> storageProvider;

  d_2(Context context, Set<e_2> heartBeatConsumerSet) {
    // Core size 0 and maximum 1 with an unbounded queue: at most one named thread runs tasks one
    // by one, and it exits after 30 idle seconds.
    this(
        new w<>(() -> g_2.a(context)),
        heartBeatConsumerSet,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  d_2(
      com.google.firebase.n.b<g_2> storageProvider,
      Set<e_2> heartBeatConsumerSet,
      Executor executor) {
    this.storageProvider = storageProvider;
  }

  public static com.google.firebase.components.d_2<f_2> b() {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(f_2.class);
    builder.b(q.i(Context.class));
    builder.b(q.j(e_2.class));
    builder.e(
        container -> new d_2(container.a(Context.class), container.c(e_2.class)));
    return builder.c();
  }

  @Override
  public a a(String currentDate) {
    // Both storage checks run before any branching, so every call makes both. Both due gives
    // COMBINED, only the global one GLOBAL, only the SDK one SDK, otherwise NONE.
    final long now = System.currentTimeMillis();
    final boolean shouldSdkHeartBeat = storageProvider.get().d(currentDate, now);
    final boolean shouldGlobalHeartBeat = storageProvider.get().c(now);

    if (shouldSdkHeartBeat && shouldGlobalHeartBeat) {
      return a.COMBINED;
    } else if (shouldGlobalHeartBeat) {
      return a.GLOBAL;
    } else if (shouldSdkHeartBeat) {
      return a.SDK;
    } else {
      return a.NONE;
    }
  }
}
