// Stand-in for the Google Mobile Ads SDK internals (R8-renamed) that o00 and oo0 use: Dagger providers, set builders,
// the parent and module components, the merged factories and the objects they build. Plain classes, no ad network.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

// ---- Dagger runtime: DoubleCheck, Lazy, DelegateFactory, SetFactory.Builder ----

/** DoubleCheck: b() memoises a provider, a() hands it out lazily. */
final class im1 implements em1 {
    private nm1 provider;
    private Object value;

    private im1(nm1 provider) { this.provider = provider; }

    public synchronized Object zzb() {
        if (provider != null) { value = provider.zzb(); provider = null; }
        return value;
    }

    static nm1 b(nm1 p) { return p instanceof im1 ? p : new im1(p); }

    static em1 a(nm1 p) { return p instanceof em1 ? (em1) p : new im1(p); }
}

/** dagger.Lazy */
interface em1 extends nm1 {}

/** DelegateFactory: a provider handed out before its target exists; a() sets the target. */
final class hm1 implements nm1 {
    private nm1 delegate;

    public Object zzb() { return delegate.zzb(); }

    static void a(hm1 factory, nm1 delegate) { factory.delegate = delegate; }
}

/** SetFactory.Builder: o() adds a provider of one element, f() one of a collection; F() builds the factory. */
final class xv0 {
    private final List<nm1> single, collections;

    xv0(int singles, int collections) {
        single = new ArrayList<>(singles);
        this.collections = new ArrayList<>(collections);
    }

    void o(nm1 p) { single.add(p); }

    void f(nm1 p) { collections.add(p); }

    om1 F() { return new om1(single, collections); }
}

/** ImmutableSet. */
final class y31 extends java.util.AbstractSet<Object> {
    private final Set<Object> items;

    y31(Set<Object> items) { this.items = Collections.unmodifiableSet(items); }

    static x31 w(int expectedSize) { return new x31(expectedSize); }

    public Iterator<Object> iterator() { return items.iterator(); }

    public int size() { return items.size(); }
}

/** ImmutableSet.Builder */
final class x31 {
    private final Set<Object> items;

    x31(int expectedSize) { items = new LinkedHashSet<>(expectedSize); }

    void g(Object item) { items.add(gv0.c1(item)); }

    void h(Iterable<?> more) { for (Object item : more) g(item); }

    y31 i() { return new y31(items); }
}

/** Preconditions and other static members R8 merged: c1 is checkNotNull, f a factory, g the shared executor. */
final class gv0 extends Factory {
    static final gv0 f = new gv0();
    static final bf0 g = new bf0();

    private gv0() { super(0); }

    static <T> T c1(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}

/** An executor; this stand-in runs each task at once on the caller's thread. */
final class dw implements Executor {
    public void execute(Runnable task) { task.run(); }
}

/** The SDK's executors: a the main one, f the background one, e a third. */
final class ew {
    static final dw a = new dw(), e = new dw(), f = new dw();
}

// ---- Merged factories: code picks the binding; most build an object that keeps its dependencies ----

/** A factory with its binding code and dependencies (providers, holders or plain values). */
class Factory implements nm1 {
    final int code;
    final Object[] deps;

    Factory(int code, Object... deps) { this.code = code; this.deps = deps; }

    public Object zzb() { return new Built(this); }

    /** The value of dependency i: what it provides, or the dependency itself. */
    Object get(int i) { return deps[i] instanceof nm1 ? ((nm1) deps[i]).zzb() : deps[i]; }
}

/** An SDK object a factory built; it keeps that factory and so its dependencies. */
class Built {
    final Factory by;

    Built(Factory by) { this.by = by; }
}

final class za1 extends Factory { static final za1 Q = new za1(); private za1() { super(0); } }
final class l80 extends Factory { static final l80 i = new l80(); private l80() { super(0); } }
final class jd1 extends Factory {
    static final jd1 a = new jd1();

    private jd1() { super(0); }

    public Object zzb() { return new a80(this); }
}
/** A merged module class; w pairs a listener with its executor as a one-element set. */
final class sn extends Factory {
    sn(int code) { super(code); }

    static Set<s90> w(Object listener, Executor executor) {
        return Collections.singleton(new s90(listener, executor));
    }
}
final class lu extends Factory {
    lu(Object a, Object b, Object c, int x) { super(x, a, b, c); }

    public Object zzb() { return code == 10 ? new u30(this) : super.zzb(); }
}
final class a50 extends Factory {
    a50(Object a, int x) { super(x, a); }

    public Object zzb() { return new s90(get(0), ew.a); }
}
final class g10 extends Factory { g10(Object a, int x) { super(x, a); } }
final class vu extends Factory {
    vu(Object a, Object b, int x) { super(x, a, b); }

    /** With an executor second, the first listener on it; code 24 hands it on as a one-element set. */
    public Object zzb() {
        Object e = get(1);
        if (!(e instanceof Executor)) return super.zzb();
        s90 pair = new s90(get(0), (Executor) e);
        return code == 24 ? Collections.singleton(pair) : pair;
    }
}
final class m20 extends Factory {
    m20(Object a, Object b, Object c, Object d, Object e, int x) { super(x, a, b, c, d, e); }
}
final class c50 extends Factory { c50(Object a, Object b, int x) { super(x, a, b); } }
final class h80 extends Factory { h80(Object a, int x) { super(x, a); } }
final class z10 extends Factory {
    z10(Object a, Object b, Object c, Object d, Object e, Object f, Object g, int x) { super(x, a, b, c, d, e, f, g); }
}
final class eb0 extends Factory {
    eb0(Object a, Object b, Object c, Object d, Object e, Object f, int x) { super(x, a, b, c, d, e, f); }
}
final class wg_2 extends Factory {
    wg_2(Object a, Object b, Object c, Object d, int x) { super(x, a, b, c, d); }

    public Object zzb() { return code == 4 ? new t30(this) : new e60(this); }
}
final class d30 extends Factory {
    d30(Object a, Object b, int x) { super(x, a, b); }

    /** The listener on the main executor; codes 1 and 4 hand it on as a one-element set. */
    public Object zzb() {
        s90 pair = new s90(get(1), ew.a);
        return code == 1 || code == 4 ? Collections.singleton(pair) : pair;
    }
}
final class i30 extends Factory {
    i30(Object a, Object b, Object c, Object d, Object e, int x) { super(x, a, b, c, d, e); }
}
final class k30 extends Factory { k30(Object a, Object b, Object c, int x) { super(x, a, b, c); } }
final class hb0 extends Factory {
    hb0(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j,
            Object k, Object l, Object m, Object n, Object o, Object p, Object q, Object r, Object s, int x) {
        super(x, a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s);
    }
}
final class b30 extends Factory { b30(Object a, Object b, Object c, Object d, int x) { super(x, a, b, c, d); } }
final class j40 extends Factory { j40(Object a) { super(0, a); } }
final class l30 extends Factory { l30(Object a) { super(0, a); } }
final class cf0 extends Factory { cf0(Object a) { super(0, a); } }
final class n40 extends Factory { n40(Object a) { super(0, a); } }
final class m40 extends Factory { m40(Object a) { super(0, a); } }
final class e30 extends Factory { e30(Object a) { super(0, a); } }
final class g20 extends Factory {
    g20(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j,
            Object k, Object l, Object m) {
        super(0, a, b, c, d, e, f, g, h, i, j, k, l, m);
    }

    public Object zzb() { return new f20(this); }
}
final class ka0 extends Factory { ka0(Object a) { super(0, a); } public Object zzb() { return new ja0(this); } }
final class f60 extends Factory { f60(Object a) { super(0, a); } }
final class k40 extends Factory { k40(Object a) { super(0, a); } }
final class t50 extends Factory { t50(Object a, Object b, Object c, Object d, Object e) { super(0, a, b, c, d, e); } }
final class z60 extends Factory { z60(Object a) { super(0, a); } }
final class y40 extends Factory {
    y40(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i) {
        super(0, a, b, c, d, e, f, g, h, i);
    }
}
final class f30 extends Factory { f30(Object a) { super(0, a); } }
final class g30 extends Factory { g30(Object a) { super(0, a); } }
final class a30 extends Factory {
    a30(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j) {
        super(0, a, b, c, d, e, f, g, h, i, j);
    }
}
final class h30 extends Factory { h30(Object a) { super(0, a); } }
final class j30 extends Factory { j30(Object a, Object b) { super(0, a, b); } }

final class a80 extends Built { a80(Factory by) { super(by); } }
final class e60 extends Built { e60(Factory by) { super(by); } }
final class f20 extends Built { f20(Factory by) { super(by); } }
final class ja0 extends Built { ja0(Factory by) { super(by); } }
final class t30 extends Built { t30(Factory by) { super(by); } }
final class u30 extends Built { u30(Factory by) { super(by); } }

// ---- Listener sets and results ----

/** A set of listeners, each paired with its executor (s90). */
class ListenerSet {
    final Set<?> a;

    ListenerSet(Set<?> a) { this.a = a; }
}

final class w60 extends ListenerSet { w60(Set<?> a) { super(a); } }
final class y60 extends ListenerSet { y60(Set<?> a) { super(a); } }

/** An object assembled from positional parts. */
class Parts {
    final List<Object> a;

    Parts(Object... a) { this.a = Arrays.asList(a); }
}

final class z20 extends Parts { z20(Object... a) { super(a); } }
final class ln0 extends Parts { ln0(Object... a) { super(a); } }
final class on0 extends Parts { on0(Object... a) { super(a); } }
final class s50 extends Parts { s50(Object... a) { super(a); } }

// ---- Components and holders ----

/** The subcomponent o00 implements. */
abstract class y20 {
    public abstract i60 n1();

    public abstract z20 r2();
}

/** A holder whose field b is the value. */
final class Holder<T> {
    final T b;

    Holder(T b) { this.b = b; }
}

/** The app-context provider. */
final class vz implements nm1 {
    private final Context context;

    vz(Context context) { this.context = context; }

    public Object zzb() { return context; }
}

/** The parent component: the app's context, the shared executor and app-wide bindings. */
final class j00 {
    final vz d;
    final nm1 h = gv0.g;
    final nm1 f0, g0, e, j, P, Q, f, C, D, A, N, X, E, g, R, h0;
    final Holder<aw> b = new Holder<>(new aw());

    j00(Context context) {
        d = new vz(context);
        f0 = g0 = e = j = P = Q = f = C = D = A = N = X = E = g = R = h0 = new Factory(0);
    }
}

/** The module component: the ad format's bindings. Its listener collections are empty. */
final class p00 {
    final nm1 R, o, Z0 = il0::new, x = ug0::new, u = cg0::new, L1 = j80::new;
    final nm1 n1, o1, q1, r1, v1, w1, B1, z1, A1, C1, D1, E1, K1, M1, N1, O1, U1, Y1, Z1, G1, Q1, R1, S1;
    final nm1 p1 = listener(), t1 = listener(), u1 = listener(), x1 = listener(), y1 = listener(), V1 = listener(),
            F1 = listener(), H1 = listener(), I1 = listener(), J1 = listener();
    final nm1 P0, b1, d1, s1, i, n, T1, W1, P1, e1, X1;
    final Options a = new Options();
    final Holder<bv0> b = new Holder<>(new bv0());
    final Holder<bc0> c = new Holder<>(new bc0());

    p00(Context context) {
        R = () -> context;
        o = context::getPackageName;
        n1 = o1 = q1 = r1 = v1 = w1 = B1 = z1 = A1 = C1 = D1 = E1 = K1 = M1 = N1 = O1 = U1 = Y1 = Z1 = G1 = Q1 = R1 = S1 =
                Collections::emptySet;
        P0 = b1 = d1 = s1 = i = n = T1 = W1 = P1 = e1 = X1 = new Factory(0);
    }

    /** A provider of one listener paired with the main executor. */
    private static nm1 listener() {
        Object listener = new Object();
        return () -> new s90(listener, ew.a);
    }

    static final class Options {
        final qt0 o = new qt0();
        final Set<s90> g = Collections.emptySet(), f = Collections.emptySet();
    }
}

/** The ad's configuration: b its configuration, c its state, d the ad unit; e() the request info. */
final class sz {
    final xu0 b = new xu0();
    final su0 c = new su0();
    final String d;

    sz(String adUnit) { d = adUnit; }

    uu0 e() { return new uu0(); }
}

/** The ad's scope: c its view; X() makes its event listener set. */
final class pr {
    final b40 b = new b40();
    final View c;
    final tu0 d = new tu0();
    final sy e = new sy();

    pr(View view) { c = view; }

    w60 X(y31 listeners) { return new w60(listeners); }
}

/** Callback on a client (oo0). */
interface kt0 {
    void zza(Object client) throws RemoteException;
}

// Plain values the holders carry.
final class aw {}
final class b40 {}
final class bc0 {}
final class bv0 {}
final class cg0 {}
final class il0 {}
final class j80 {}
final class qt0 {}
final class su0 {}
final class sy {}
final class tu0 {}
final class ug0 {}
final class uu0 {}
final class xu0 {}
