/*
 * Wires a large graph of provider objects in the constructor and exposes a few methods that read
 * values from them. The constructor takes two components (j00, p00) and two holders (sz for
 * config, pr for scope). It wraps values in im1.b, d_2.l/m/n/A, vu and similar types, and groups
 * them into om1 objects built from a list of providers plus a list of set providers. The finished
 * providers are stored in the fields. n1, r2, s2, t2, u2 and v2 read those fields through zzb()
 * and cast the results. r2 and v2 also read raw values straight from the two holders.
 */
package com.google.android.gms.internal.ads;

import adparams.AdParameters;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class o00 extends y20 {
    /**
     * The j00 passed in as parentComponent. Many of its providers feed the constructor, and r2 and
     * v2 read its h and b members later.
     */
    public final j00 v;
    /**
     * The p00 module component. Besides supplying many providers during construction, it is read
     * again in r2, v2, t2 and u2 (for example w.L1).
     */
    public final p00 w;
    /**
     * Only used in the constructor, as the first argument of requestAdapter's c50.
     */
    public final sn q;
    /**
     * The scope holder. r2 reads its b, c, d and e members, and v2 hands the finished listener set
     * to its X method.
     */
    public final pr r;
    /**
     * The config holder. r2 reads its b, c and d fields and calls e() on it, and v2 reads its c
     * field.
     */
    public final sz s;
    public final sn t;
    public final sn u;
    public final j40 x;
    public final nm1 y;
    public final nm1 z;
    public final nm1 A;
    public final l30 B;
    public final nm1 C;
    public final nm1 D;
    public final nm1 E;
    public final n40 F;
    public final m40 G;
    public final nm1 H;
    public final nm1 I;
    public final e30 J;
    public final nm1 K;
    public final nm1 L;
    public final nm1 M;
    public final nm1 N;
    public final nm1 O;
    public final nm1 P;
    public final nm1 Q;
    public final nm1 R;
    public final nm1 S;
    public final nm1 T;
    public final nm1 U;
    public final nm1 V;
    public final nm1 W;
    public final nm1 X;
    public final nm1 Y;
    public final nm1 Z;
    public final nm1 a0;
    /**
     * Kept as an hm1 rather than an nm1 because a30 must receive it before its target exists; r2
     * later turns it into an em1 with im1.a.
     */
    public final hm1 b0;
    public final nm1 c0;
    public final nm1 d0;

    /**
     * Statements run in dependency order: each provider is created only after every field or local
     * it takes as an argument. Moving a line above one of its inputs breaks the wiring.
     */
    public o00(j00 parentComponent, p00 moduleComponent, sz configHolder, pr scopeHolder) {
        this.v = parentComponent;
        this.w = moduleComponent;
        q = new sn(21);
        this.r = scopeHolder;
        this.s = configHolder;
        this.t = new sn(15);
        u = new sn(18);
        // x wraps the config holder and is reused as an argument by most providers below, so they
        // all read the same j40.
        this.x = new j40(configHolder);
        this.y = im1.b(new lu(moduleComponent.R, this.x, parentComponent.f0, 17));
        nm1 contextAdapter = im1.b(new a50(this.y, 1));
        nm1 sourceProvider = im1.b(new g10(parentComponent.g0, 13));
        this.z = im1.b(new g10(this.x, 14));
        nm1 loaderProvider = im1.b(new lu(parentComponent.e, this.z, za1.Q, 4));
        nm1 loaderWrapper = im1.b(new vu(parentComponent.d, loaderProvider, 5));
        nm1 loaderBinding = im1.b(new lu(loaderProvider, sourceProvider, gv0.f, 2));
        A = im1.b(new m20(sourceProvider, loaderWrapper, parentComponent.h, loaderBinding, parentComponent.j, 0));
        // This single gv0.g value is passed to every wrapper below that takes one, so all the
        // listener wrappers share it.
        bf0 sharedExecutor = gv0.g;
        nm1 requestListener = com.appsflyer.internal.d_2.l(A, sharedExecutor, this.z, 5);
        B = new l30(scopeHolder);
        cf0 adapterWrapper = new cf0(B);
        c50 requestAdapter = new c50(q, adapterWrapper, 3);
        int emptyMarker = om1.c;
        // Each group below fills two lists and wraps them in one om1. Here the first list receives
        // contextAdapter and requestAdapter (2) and the second receives n1, o1 and requestListener
        // (3), which matches the capacities given.
        ArrayList requestProviders = new ArrayList(2);
        ArrayList requestSetProviders = new ArrayList(3);
        requestSetProviders.add(moduleComponent.n1);
        requestSetProviders.add(moduleComponent.o1);
        requestProviders.add(contextAdapter);
        requestSetProviders.add(requestListener);
        requestProviders.add(requestAdapter);
        // C is read directly by s2 and r2 as an m60, and is also passed into requestFactory (y40).
        C = com.appsflyer.internal.d_2.n(new om1(requestProviders, requestSetProviders), 23);
        // D is paired with parentComponent.h in many d_2.m and vu calls below. r2 also reads it as
        // an a80.
        D = im1.b(jd1.a);
        E = com.appsflyer.internal.d_2.m(D, parentComponent.h, 18);
        F = new n40(configHolder);
        G = new m40(configHolder);
        vz appContext = parentComponent.d;
        nm1 contextSignals = im1.b(new h80(appContext, 24));
        H = im1.b(l80.i);
        I = im1.b(new z10(appContext, parentComponent.P, contextSignals, H, sharedExecutor, parentComponent.Q, parentComponent.f, 0));
        nm1 storageBinding = im1.b(new eb0(parentComponent.C, parentComponent.D, this.x, G, I, moduleComponent.P0, 10));
        J = new e30(scopeHolder);
        // K is the shared input of six vu wrappers tagged 10 to 15 (each with sharedExecutor). v2
        // also reads it directly as an f20.
        K = im1.b(new g20(appContext, parentComponent.h, parentComponent.f, F, this.x, moduleComponent.b1, storageBinding, J, B,
                parentComponent.A, moduleComponent.d1, moduleComponent.P0, moduleComponent.s1));
        vu rendererListener = new vu(K, sharedExecutor, 11);
        nm1 clientBinding = im1.b(new vu(this.x, parentComponent.N, 4));
        vu clientListener = new vu(clientBinding, sharedExecutor, 26);
        ArrayList initProviders = new ArrayList(4);
        ArrayList initSetProviders = new ArrayList(2);
        initProviders.add(moduleComponent.p1);
        initSetProviders.add(moduleComponent.q1);
        initSetProviders.add(moduleComponent.r1);
        initProviders.add(E);
        initProviders.add(rendererListener);
        initProviders.add(clientListener);
        // L is read as a t60 in t2 and u2, and through initBinding it also feeds X.
        L = com.appsflyer.internal.d_2.n(new om1(initProviders, initSetProviders), 24);
        // M and N are always used together: four d_2.l calls (tags 12, 13, 14 and 15) each take M,
        // sharedExecutor and N.
        M = im1.b(new eb0(parentComponent.d, parentComponent.X, parentComponent.E, F, this.x, parentComponent.C, 3));
        N = im1.b(new z10(parentComponent.d, parentComponent.X, F, this.x, parentComponent.C, parentComponent.g, moduleComponent.i, 4));
        nm1 cacheListener = com.appsflyer.internal.d_2.l(M, sharedExecutor, N, 14);
        nm1 clockListener = im1.b(new vu(D, parentComponent.h, 17));
        nm1 moduleBinding = im1.b(new vu(parentComponent.R, moduleComponent.n, 16));
        nm1 moduleListener = im1.b(new vu(moduleBinding, sharedExecutor, 24));
        vu rendererClickListener = new vu(K, sharedExecutor, 10);
        ArrayList listenerProviders = new ArrayList(5);
        ArrayList listenerSetProviders = new ArrayList(3);
        listenerProviders.add(moduleComponent.t1);
        listenerProviders.add(moduleComponent.u1);
        listenerSetProviders.add(moduleComponent.v1);
        listenerSetProviders.add(moduleComponent.w1);
        listenerProviders.add(cacheListener);
        listenerProviders.add(clockListener);
        listenerSetProviders.add(moduleListener);
        listenerProviders.add(rendererClickListener);
        // This group has five single providers and three set providers. O is read as a u50 by t2
        // and u2 and is also passed into d0.
        O = com.appsflyer.internal.d_2.n(new om1(listenerProviders, listenerSetProviders), 21);
        // P is wrapped by two d30 objects (tags 2 and 3) that both use the scope holder. v2 reads
        // it as a t30.
        P = im1.b(new wg_2(parentComponent.d, B, this.x, parentComponent.e, 4));
        d30 tokenListener = new d30(scopeHolder, P, 2);
        nm1 cacheLoadListener = com.appsflyer.internal.d_2.l(M, sharedExecutor, N, 15);
        nm1 clockLoadListener = im1.b(new vu(D, parentComponent.h, 20));
        nm1 clockBridgeListener = com.appsflyer.internal.d_2.m(D, parentComponent.h, 23);
        ArrayList bridgeProviders = new ArrayList(1);
        ArrayList bridgeSetProviders = new ArrayList(1);
        bridgeSetProviders.add(moduleComponent.B1);
        bridgeProviders.add(clockBridgeListener);
        om1 bridgeSet = new om1(bridgeProviders, bridgeSetProviders);
        // Q is built from an om1 holding B1 and clockBridgeListener. It is then wrapped twice by
        // vu, with tags 6 and 7.
        Q = im1.b(new vu(bridgeSet, this.x, 27));
        vu bridgeListener = new vu(Q, sharedExecutor, 6);
        vu rendererLoadListener = new vu(K, sharedExecutor, 13);
        nm1 requestLoadListener = com.appsflyer.internal.d_2.l(A, sharedExecutor, this.z, 3);
        ArrayList loadProviders = new ArrayList(7);
        ArrayList loadSetProviders = new ArrayList(3);
        loadProviders.add(moduleComponent.x1);
        loadProviders.add(moduleComponent.y1);
        loadSetProviders.add(moduleComponent.z1);
        loadSetProviders.add(moduleComponent.A1);
        loadProviders.add(tokenListener);
        loadProviders.add(cacheLoadListener);
        loadProviders.add(clockLoadListener);
        loadProviders.add(bridgeListener);
        loadProviders.add(rendererLoadListener);
        loadSetProviders.add(requestLoadListener);
        // R gathers seven single providers and three set providers. n1 returns its value as an
        // i60, and V is built from it.
        R = com.appsflyer.internal.d_2.n(new om1(loadProviders, loadSetProviders), 22);
        vu rendererLifecycleListener = new vu(K, sharedExecutor, 15);
        ArrayList lifecycleProviders = new ArrayList(1);
        ArrayList lifecycleSetProviders = new ArrayList(1);
        lifecycleSetProviders.add(moduleComponent.C1);
        lifecycleProviders.add(rendererLifecycleListener);
        // S is built with d_2.A instead of d_2.n. It is passed to requestFactory and read as a q90
        // in r2.
        S = com.appsflyer.internal.d_2.A(new om1(lifecycleProviders, lifecycleSetProviders), 5);
        nm1 viewBinding = im1.b(new vu(this.x, parentComponent.D, 28));
        vu viewListener = new vu(viewBinding, sharedExecutor, 9);
        ArrayList viewProviders = new ArrayList(1);
        ArrayList viewSetProviders = new ArrayList(1);
        viewSetProviders.add(moduleComponent.D1);
        viewProviders.add(viewListener);
        // T is passed into adBinding (a30) and read as a z90 in r2.
        T = com.appsflyer.internal.d_2.A(new om1(viewProviders, viewSetProviders), 7);
        nm1 clockWebViewListener = com.appsflyer.internal.d_2.m(D, parentComponent.h, 25);
        ArrayList webViewProviders = new ArrayList(1);
        ArrayList webViewSetProviders = new ArrayList(1);
        webViewSetProviders.add(moduleComponent.E1);
        webViewProviders.add(clockWebViewListener);
        U = com.appsflyer.internal.d_2.A(new om1(webViewProviders, webViewSetProviders), 6);
        nm1 clockScriptListener = com.appsflyer.internal.d_2.m(D, parentComponent.h, 21);
        vu bridgeScriptListener = new vu(Q, sharedExecutor, 7);
        ArrayList scriptProviders = new ArrayList(2);
        ArrayList scriptSetProviders = new ArrayList(1);
        scriptSetProviders.add(moduleComponent.K1);
        scriptProviders.add(clockScriptListener);
        scriptProviders.add(bridgeScriptListener);
        nm1 scriptListeners = com.appsflyer.internal.d_2.n(new om1(scriptProviders, scriptSetProviders), 27);
        // V combines x, R and scriptListeners. v2 reads it as a u30, and d30 wraps it with tags 1
        // and 4.
        V = im1.b(new lu(this.x, R, scriptListeners, 10));
        // W uses the same y as contextAdapter, but with tag 2 instead of 1. It is added to
        // eventSetBuilder and read again in v2.
        W = im1.b(new a50(this.y, 2));
        nm1 initBinding = im1.b(new g10(L, 17));
        a50 initAdapter = new a50(initBinding, 0);
        nm1 clockValidatorListener = com.appsflyer.internal.d_2.m(D, parentComponent.h, 22);
        ArrayList validatorProviders = new ArrayList(2);
        ArrayList validatorSetProviders = new ArrayList(1);
        validatorSetProviders.add(moduleComponent.M1);
        validatorProviders.add(initAdapter);
        validatorProviders.add(clockValidatorListener);
        X = com.appsflyer.internal.d_2.n(new om1(validatorProviders, validatorSetProviders), 28);
        // The list of single providers is empty, so Y's om1 holds only N1.
        List pingProviders = Collections.emptyList();
        ArrayList pingSetProviders = new ArrayList(1);
        pingSetProviders.add(moduleComponent.N1);
        om1 pingSet = new om1(pingProviders, pingSetProviders);
        Y = im1.b(new ka0(pingSet));
        nm1 cacheReportListener = com.appsflyer.internal.d_2.l(M, sharedExecutor, N, 13);
        ArrayList reporterProviders = new ArrayList(1);
        // This time the set-provider list is empty, so Z's om1 holds only cacheReportListener.
        List reporterSetProviders = Collections.emptyList();
        reporterProviders.add(cacheReportListener);
        Z = com.appsflyer.internal.d_2.A(new om1(reporterProviders, reporterSetProviders), 0);
        nm1 clockSinkListener = com.appsflyer.internal.d_2.m(D, parentComponent.h, 19);
        vu rendererSinkListener = new vu(K, sharedExecutor, 12);
        ArrayList sinkProviders = new ArrayList(2);
        ArrayList sinkSetProviders = new ArrayList(1);
        sinkSetProviders.add(moduleComponent.O1);
        sinkProviders.add(clockSinkListener);
        sinkProviders.add(rendererSinkListener);
        om1 sinkSet = new om1(sinkProviders, sinkSetProviders);
        f60 sinkFactory = new f60(sinkSet);
        nm1 cacheSinkListener = com.appsflyer.internal.d_2.l(M, sharedExecutor, N, 12);
        ArrayList cacheSinkProviders = new ArrayList(1);
        List cacheSinkSetProviders = Collections.emptyList();
        cacheSinkProviders.add(cacheSinkListener);
        om1 cacheSinkSet = new om1(cacheSinkProviders, cacheSinkSetProviders);
        // a0 combines the f60 over sinkSet with cacheSinkSet, which contains only
        // cacheSinkListener. t2 and u2 read it as an e60.
        a0 = im1.b(new wg_2(sinkFactory, cacheSinkSet, sharedExecutor, parentComponent.f, 6));
        d30 scriptListener = new d30(scopeHolder, V, 1);
        d30 tokenEventListener = new d30(scopeHolder, P, 3);
        i30 contextListener = new i30(scopeHolder, moduleComponent.R, parentComponent.e, this.x, moduleComponent.n, 0);
        vu rendererEventListener = new vu(K, sharedExecutor, 14);
        // The two constructor arguments match the calls that follow: eight o calls (F1, H1, I1,
        // J1, tokenEventListener, contextListener, W, rendererEventListener) and five f calls (G1,
        // Q1, R1, S1, scriptListener).
        xv0 eventSetBuilder = new xv0(8, 5);
        eventSetBuilder.o(this.w.F1);
        eventSetBuilder.f(this.w.G1);
        eventSetBuilder.o(this.w.H1);
        eventSetBuilder.o(this.w.I1);
        eventSetBuilder.f(this.w.Q1);
        eventSetBuilder.f(this.w.R1);
        eventSetBuilder.f(this.w.S1);
        eventSetBuilder.o(this.w.J1);
        eventSetBuilder.f(scriptListener);
        eventSetBuilder.o(tokenEventListener);
        eventSetBuilder.o(contextListener);
        eventSetBuilder.o(W);
        eventSetBuilder.o(rendererEventListener);
        om1 eventSet = eventSetBuilder.F();
        d30 eventListener = new d30(scopeHolder, eventSet, 0);
        k40 configBinding = new k40(configHolder);
        t50 adapterBinding = new t50(this.x, configBinding, moduleComponent.Z0, G, moduleComponent.o);
        ArrayList adapterProviders = new ArrayList(1);
        ArrayList adapterSetProviders = new ArrayList(1);
        adapterSetProviders.add(moduleComponent.U1);
        adapterProviders.add(moduleComponent.V1);
        om1 adapterSet = new om1(adapterProviders, adapterSetProviders);
        z60 adapterFactory = new z60(adapterSet);
        // requestFactory takes C, the d30 built over eventSet, S and the z60 over adapterSet. It
        // becomes the first input of adBinding.
        y40 requestFactory = new y40(F, this.x, C, eventListener, moduleComponent.T1, adapterBinding, D, adapterFactory, S);
        f30 scopeEvents = new f30(scopeHolder);
        g30 scopeState = new g30(scopeHolder);
        b0 = new hm1();
        // adBinding receives b0, and the m20 assigned into b0 below wraps adBinding through
        // adFactory. This loop is why b0 can only be filled after adBinding exists.
        a30 adBinding = new a30(requestFactory, moduleComponent.R, scopeEvents, J, B, scopeState, moduleComponent.W1, T, b0,
                parentComponent.h);
        h30 adFactory = new h30(adBinding);
        // b0 is handed to a30 before its target exists, so it is set here once the chain is built
        hm1.a(b0, new m20(moduleComponent.R, moduleComponent.P1, moduleComponent.n, adFactory, parentComponent.E, 13));
        d30 scriptDispatchListener = new d30(scopeHolder, V, 4);
        j30 contextModule = new j30(parentComponent.d, moduleComponent.n);
        nm1 contextModuleBinding = im1.b(new g10(contextModule, 15));
        k30 dispatchListener = new k30(scopeHolder, contextModuleBinding, sharedExecutor, 0);
        nm1 requestDispatchListener = com.appsflyer.internal.d_2.l(A, sharedExecutor, this.z, 6);
        ArrayList dispatchProviders = new ArrayList(1);
        ArrayList dispatchSetProviders = new ArrayList(3);
        dispatchSetProviders.add(moduleComponent.Y1);
        dispatchSetProviders.add(scriptDispatchListener);
        dispatchProviders.add(dispatchListener);
        dispatchSetProviders.add(requestDispatchListener);
        om1 dispatchSet = new om1(dispatchProviders, dispatchSetProviders);
        // c0 is built from dispatchSet (one provider plus Y1, scriptDispatchListener and
        // requestDispatchListener) and is passed into d0.
        c0 = im1.b(new lu(moduleComponent.R, dispatchSet, this.x, 18));
        // eventBinding uses u (the sn(18)), and renderBinding uses t (the sn(15)) together with
        // eventBinding. Both go into d0.
        nm1 eventBinding = im1.b(new i30(u, moduleComponent.R, parentComponent.e, this.x, parentComponent.h0, 1));
        nm1 renderBinding = im1.b(new k30(this.t, moduleComponent.R, eventBinding, 1));
        d30 moduleEventListener = new d30(scopeHolder, moduleComponent.e1, 5);
        ArrayList moduleEventProviders = new ArrayList(1);
        ArrayList moduleEventSetProviders = new ArrayList(1);
        moduleEventSetProviders.add(moduleComponent.Z1);
        moduleEventProviders.add(moduleEventListener);
        nm1 moduleEventListeners = com.appsflyer.internal.d_2.n(new om1(moduleEventProviders, moduleEventSetProviders), 29);
        // d0 is built last because it takes O, L, X, c0, A, U, I, H and several locals, all of
        // which must already exist.
        d0 = im1.b(new hb0(O, L, moduleComponent.X1, X, moduleComponent.L1, parentComponent.h, c0, A, renderBinding, eventBinding,
                parentComponent.A, moduleEventListeners, parentComponent.C, parentComponent.D, parentComponent.E, parentComponent.g,
                U, I, H, 2));
    }

    @Override
    public final i60 n1() {
        return (i60) R.zzb();
    }

    @Override
    public final z20 r2() {
        // Assembles an AdParameters from config-holder fields and providers, then a z20 from it
        // plus scope-holder fields. Several holder reads pass through gv0.c1 before use, but
        // config.d, scope.e and scope.b do not.
        sz config = this.s;
        xu0 adConfiguration = (xu0) config.b;
        gv0.c1(adConfiguration);
        su0 adState = (su0) config.c;
        gv0.c1(adState);
        m60 requestListeners = (m60) C.zzb();
        w60 eventListeners = v2();
        p00 module = this.w;
        qt0 options = module.a.o;
        // Reads the same config.c field as adState and passes it again through gv0.c1, this time
        // for s50.
        su0 requestState = (su0) config.c;
        gv0.c1(requestState);
        String adUnit = (String) config.d;
        il0 clientInfo = (il0) module.Z0.zzb();
        uu0 requestInfo = config.e();
        String packageLabel = (String) module.o.zzb();
        s50 requestDetails = new s50(requestState, adUnit, clientInfo, requestInfo, packageLabel);
        a80 clock = (a80) D.zzb();
        // The builder combines the contents of module.a.g (via h) with one s90 pairing module.x's
        // value with ew.a (via g).
        x31 setBuilder = y31.w(2);
        setBuilder.h(module.a.g);
        ug0 clickListener = (ug0) module.x.zzb();
        dw mainExecutor = ew.a;
        gv0.c1(mainExecutor);
        setBuilder.g(new s90(clickListener, mainExecutor));
        y31 clickListeners = setBuilder.i();
        y60 clickListenerSet = new y60(clickListeners);
        q90 lifecycleListeners = (q90) S.zzb();
        AdParameters parameters = new AdParameters(adConfiguration, adState, requestListeners, eventListeners, options,
                requestDetails, clock, clickListenerSet, lifecycleListeners);
        Context context = (Context) module.R.zzb();
        pr scope = this.r;
        tu0 scopeInfo = (tu0) scope.d;
        gv0.c1(scopeInfo);
        View view = (View) scope.c;
        gv0.c1(view);
        sy scopeState = (sy) scope.e;
        b40 scopeBinding = (b40) scope.b;
        bc0 moduleState = (bc0) module.c.b;
        gv0.c1(moduleState);
        z90 viewListeners = (z90) T.zzb();
        // b0 was assigned at the end of the constructor, so it already has its target whenever r2
        // runs on a built instance.
        em1 pendingProvider = im1.a(b0);
        Executor executor = (Executor) v.h.zzb();
        return new z20(parameters, context, scopeInfo, view, scopeState, scopeBinding, moduleState, viewListeners,
                pendingProvider, executor);
    }

    /**
     * Returns the same C value that r2 passes into AdParameters.
     */
    public final m60 s2() {
        return (m60) C.zzb();
    }

    public final ln0 t2() {
        // t2 and u2 pass the same ten arguments in the same order and differ only in the type they
        // build. Each call also runs v2 again, which builds a new set.
        return new ln0((u50) O.zzb(), (w90) U.zzb(), (i60) R.zzb(), (t60) L.zzb(), v2(), (j80) w.L1.zzb(),
                (l70) X.zzb(), (ja0) Y.zzb(), (g80) Z.zzb(), (e60) a0.zzb());
    }

    public final on0 u2() {
        return new on0((u50) O.zzb(), (w90) U.zzb(), (i60) R.zzb(), (t60) L.zzb(), v2(), (j80) w.L1.zzb(),
                (l70) X.zzb(), (ja0) Y.zzb(), (g80) Z.zzb(), (e60) a0.zzb());
    }

    public final w60 v2() {
        // The capacity 13 matches the additions below: eight g calls (F1, H1, I1, J1, the token
        // s90, the b30 s90, W, the renderer s90) and five h calls (G1, moduleListeners,
        // module.a.f, emptyListeners, scriptListeners).
        x31 setBuilder = y31.w(13);
        p00 module = this.w;
        setBuilder.g((s90) module.F1.zzb());
        setBuilder.h((Iterable) module.G1.zzb());
        setBuilder.g((s90) module.H1.zzb());
        setBuilder.g((s90) module.I1.zzb());
        cg0 moduleListener = (cg0) module.u.zzb();
        dw mainExecutor = ew.a;
        gv0.c1(mainExecutor);
        // The single module.u listener is turned into a Set with ew.a by sn.w before being added.
        Set moduleListeners = sn.w(moduleListener, mainExecutor);
        gv0.c1(moduleListeners);
        setBuilder.h(moduleListeners);
        setBuilder.h(module.a.f);
        // The empty set adds no listeners, but it still goes through gv0.c1 and h like the other
        // sets.
        Set emptyListeners = Collections.emptySet();
        gv0.c1(emptyListeners);
        setBuilder.h(emptyListeners);
        setBuilder.g((s90) module.J1.zzb());
        u30 scriptListener = (u30) V.zzb();
        // ew.f is used for both the script listener and the b30 listener; ew.e is used only for
        // the token listener.
        dw backgroundExecutor = ew.f;
        Set scriptListeners = Collections.singleton(new s90(scriptListener, backgroundExecutor));
        gv0.c1(scriptListeners);
        setBuilder.h(scriptListeners);
        t30 tokenListener = (t30) P.zzb();
        setBuilder.g(new s90(tokenListener, ew.e));
        Context context = (Context) module.R.zzb();
        // The b30 listener combines state from three places: the parent component's b.b, the
        // config holder's c and the module's b.b. Some of these go through gv0.c1 first.
        aw parentState = (aw) v.b.b;
        gv0.c1(parentState);
        su0 adState = (su0) s.c;
        gv0.c1(adState);
        bv0 moduleState = module.b.b;
        gv0.c1(moduleState);
        setBuilder.g(new s90(new b30(context, parentState, adState, moduleState, 0), backgroundExecutor));
        setBuilder.g((s90) W.zzb());
        f20 renderer = (f20) K.zzb();
        setBuilder.g(new s90(renderer, mainExecutor));
        y31 listeners = setBuilder.i();
        // The finished set is handed to the scope holder's X, so the returned w60 comes from that
        // call.
        return r.X(listeners);
    }
}
