package accountactivation

import app.res.Strings
import e0.m2_2
import g2.g_2
import j0.e_2
import j0.f1_2
import j0.h_2
import j0.i_2
import j0.z1_2
import androidx.compose.ui.platform.m0_2
import m1.u_2
import r1.d_2
import q0.c_2
import v0.f_2
import v0.a_2
import w.n0_2
import w.p0_2
import w.q0_2
import w.t0_2
import o1.a_2 as o1_a_2

object ComposableSingletons {
    /**
     * Each field holds one composable lambda. The integer is its fixed key and false means it does
     * not track changes, so a key must never be reused or changed between fields.
     */
    var buttonSample: Function2<i_2, Int, Unit> =
        c_2.c(
            477672064,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.buttonText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var textSample: Function2<i_2, Int, Unit> =
        c_2.c(
            147224577,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.bodyText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var iconSample: Function2<i_2, Int, Unit> =
        c_2.c(
            585825513,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.iconText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var iconOnlySample: Function2<i_2, Int, Unit> =
        c_2.c(
            853370410,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.iconText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var layoutSample: Function2<i_2, Int, Unit> =
        c_2.c(
            1388460204,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else {
                    val modifierV = f_2.A
                    // Each start call opens a group that a matching end call below must close.
                    // Adding or removing a start without its end corrupts the composition.
                    composer.e(693286680)
                    val rowMeasurePolicy = n0_2.b(w.c_2.a.g(), a_2.a.k(), composer, 0)
                    composer.e(1376089394)
                    val density = composer.D(m0_2.e())
                    val layoutDirection = composer.D(m0_2.j())
                    val viewConfiguration = composer.D(m0_2.o())
                    val nodeOps = o1_a_2.y
                    val nodeFactory = nodeOps.a()
                    val materializedModifier = u_2.b(modifierV)
                    // Layout nodes can only be emitted into an applier of the expected type; any
                    // other applier fails here before a node is created.
                    if (composer.v() !is e_2) {
                        h_2.c()
                    }
                    composer.r()
                    // While inserting, a new row node is created from the factory; on
                    // recomposition the existing node is reused instead.
                    if (composer.m()) {
                        composer.C(nodeFactory)
                    } else {
                        composer.H()
                    }
                    composer.u()
                    val values = z1_2.a(composer)
                    // The measure policy, density, layout direction and view configuration are
                    // written to the node in this order through their setters. Each value is only
                    // rewritten when it changed.
                    z1_2.c(values, rowMeasurePolicy, nodeOps.d())
                    z1_2.c(values, density, nodeOps.b())
                    z1_2.c(values, layoutDirection, nodeOps.c())
                    z1_2.c(values, viewConfiguration, nodeOps.f())
                    composer.h()
                    materializedModifier.invoke(f1_2.a(f1_2.b(composer)), composer, 0)
                    composer.e(2058660585)
                    composer.e(-678309503)
                    val rowScope = p0_2.a
                    // Spacers of 8 and 16 units surround the text; 6 marks the modifier and
                    // composer arguments as stable.
                    t0_2.a(q0_2.x(modifierV, g_2.h(8)), composer, 6)
                    m2_2.c(d_2.b(Strings.rowText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
                    t0_2.a(q0_2.x(modifierV, g_2.h(16)), composer, 6)
                    // Five closing calls match the four group starts and the node start opened
                    // above, so the order must stay mirrored.
                    composer.M()
                    composer.M()
                    composer.N()
                    composer.M()
                    composer.M()
                }
            }) as Function2<i_2, Int, Unit>
    var iconRowSample: Function2<i_2, Int, Unit> =
        c_2.c(
            -815065976,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.labelText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var labelSample: Function2<i_2, Int, Unit> =
        c_2.c(
            -547521079,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    m2_2.c(d_2.b(Strings.labelText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            }) as Function2<i_2, Int, Unit>
    var exampleSample: Function2<i_2, Int, Unit> =
        c_2.c(
            -323389123,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    shopForm("test", "testexample", "ieqwopeiqwopieopq", null, null, null, null, null, composer, 438, 248)
            }) as Function2<i_2, Int, Unit>
    var exampleWithIconSample: Function2<i_2, Int, Unit> =
        c_2.c(
            1850420911,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    shopForm("test", "testexample", "ieqwopeiqwopieopq", Quantifier.Unlimited, null, null, null, null, composer, 3510, 240)
            }) as Function2<i_2, Int, Unit>
    var emptyExampleSample: Function2<i_2, Int, Unit> =
        c_2.c(
            -1715563823,
            false,
            { composer: i_2, i: Int ->
                if ((i and 11) == 2 && composer.s())
                    composer.A()
                else
                    shopForm("test", "testexample", "ieqwopeiqwopieopq", Quantifier.Minimum(), null, null, null, null, composer, 438, 240)
            }) as Function2<i_2, Int, Unit>
}
