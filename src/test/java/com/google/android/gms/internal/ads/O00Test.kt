/*
 * Robolectric tests of o00, built from context-backed and view-backed parts and the ad unit id
 * "unit-1". The first test checks how many entries its result groups hold and which objects sit at
 * fixed positions. The second checks that oo0.a calls zze on the client it gets exactly once.
 */
package com.google.android.gms.internal.ads

import adparams.AdParameters
import android.view.View
import com.google.android.gms.ads.internal.client.zzci
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class O00Test {
    @Test
    fun componentAssemblesItsResultsFromParentAndModuleBindings() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        val component = o00(j00(context), p00(context), sz("unit-1"), pr(view))

        // request group: two own singles and the one-element request listener set (the module adds none)
        assertEquals(3, component.s2().a.size)
        // load group: seven singles and the request load listener set
        assertEquals(8, component.n1().a.size)
        // Of the ten event entries, the b30 one is paired with ew.f and the f20 one with ew.a;
        // single fails if there are none or several.
        val events = component.v2().a.map { it as s90 }
        assertEquals(10, events.size)
        assertSame(ew.f, events.single { it.a is b30 }.b)
        assertSame(ew.a, events.single { it.a is f20 }.b)

        val ad = component.r2()
        assertEquals(listOf(context, view, ew.f), listOf(ad.a[1], ad.a[3], ad.a[9]))
        assertTrue(ad.a[8] is em1)
        val parameters = (ad.a[0] as AdParameters).parts
        // The third AdParameters part holds three entries, and the sixth carries the ad unit id
        // passed to sz.
        assertEquals(3, (parameters[2] as m60).a.size)
        assertEquals("unit-1", (parameters[5] as s50).a[1])
        for (result in listOf(component.t2().a, component.u2().a)) {
            assertEquals(10, result.size)
            assertTrue(result[2] is i60 && result[4] is w60 && result[9] is e60)
        }
    }

    @Test
    fun callbackClosesTheClient() {
        var closed = 0
        oo0.a.zza(object : zzci { override fun zze() { closed++ } })
        assertEquals(1, closed)
    }
}
