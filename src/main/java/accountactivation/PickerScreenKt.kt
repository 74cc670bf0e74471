package accountactivation

import android.net.Uri
import androidx.compose.ui.platform.m0_2
import androidx.compose.ui.platform.w1_2
import androidx.lifecycle.LiveData
import app.PickerViewModel
import app.R
import app.Screen
import aw.c0_2
import app.util.u_2
import components.Header
import components.NextButton
import components.SkipButton
import components.StepIndicator
import app.imagepicker2.ImagePickerContract
import e0.a2_2
import e0.b1_2
import e0.m2_2
import e0.x0_2
import i2.a0_2
import j0.f1_2
import j0.i_2
import j0.m1_2
import j0.o0_2
import j0.u1_2
import j0.z1_2
import model.ImageState
import app.theme.pickerBackground
import w.g0_2
import w.m_2
import w.n0_2
import w.n_2
import w.q0_2
import w.t0_2

/**
 * Builds the picker screen: a header, a title and subtitle, a card holding the logo box, the cover
 * box and the store name, and a bottom row with the step indicator and a Skip or Next button. A
 * navigation observer is attached while the lifecycle owner stays the same.
 */
fun PickerScreen(navController: m3.z_2, viewModel: PickerViewModel, composer: i_2, changed: Int) {
    val restartComposer = composer.p(-1411841883)

    // Result handler for the logo picker. The picked list is reduced by u_2.n0, and the logo is
    // set only when that result is non-null, so cancelling or picking nothing leaves the current
    // logo as it is.
    val galleryImagesLauncher: c.h_2<c0_2, List<Uri>> = c.c_2.a(
        ImagePickerContract(),
        lw.l_2<List<Uri>, c0_2> { list ->
            val encodedImageUri = u_2.n0(list)
            if (encodedImageUri != null) {
                viewModel.setLogoImage(encodedImageUri)
            }
            c0_2.a
        },
        restartComposer,
        8
    )

    // Result handler for the cover picker. It works like the logo handler but writes to
    // setCoverImage, so each box updates only its own state.
    val galleryVideoLauncher: c.h_2<c0_2, List<Uri>> = c.c_2.a(
        ImagePickerContract(),
        lw.l_2<List<Uri>, c0_2> { list ->
            val encodedVideoUri = u_2.n0(list)
            if (encodedVideoUri != null) {
                viewModel.setCoverImage(encodedVideoUri)
            }
            c0_2.a
        },
        restartComposer,
        8
    )

    val coverImageData: LiveData<ImageState> = viewModel.coverImage
    val emptyImage = ImageState.Empty
    // Each LiveData is read as composable state with an initial value. Until the first emission
    // the boxes show ImageState.Empty and the name shows "".
    val groupImageBtnState: u1_2<ImageState> = r0.b_2.b(coverImageData, emptyImage, restartComposer, 56)
    val logoImageBtnState: u1_2<ImageState> = r0.b_2.b(viewModel.logoImage, emptyImage, restartComposer, 56)
    val storeName: u1_2<String> = r0.b_2.b(viewModel.storeName, "", restartComposer, 56)

    a2_2.b(
        null, null, 0L, 0L, null, 0.0f,
        q0.c_2.b(restartComposer, -1958547743, true, lw.p_2<i_2, Int, c0_2> { content, contentChanged ->
            if ((contentChanged and 0xb) == 2 && content.s()) {
                content.A()
            } else {
                // Outer column: header, body and bottom row
                content.e(-483455358)
                val modifier: v0.f_2.a_2 = v0.f_2.A
                val arrangement = w.c_2.a
                val topArrangement: w.c_2.l_2 = arrangement.h()
                val alignment = v0.a_2.a
                val columnPolicy: m1.z_2 = m_2.a(topArrangement, alignment.j(), content, 0)
                content.e(1376089394)
                val columnDensity: g2.d_2 = content.D(m0_2.e())
                val columnLayoutDirection: g2.q_2 = content.D(m0_2.j())
                val columnViewConfiguration: w1_2 = content.D(m0_2.o())
                val nodes = o1.a_2.y
                val columnFactory: lw.a_2<o1.a_2> = nodes.a()
                val columnContent = m1.u_2.b(modifier)
                // Building a layout node needs the expected applier. Any other applier fails here
                // rather than producing a wrong tree.
                if (content.v() !is j0.e_2) {
                    j0.h_2.c()
                }
                content.r()
                // While inserting, a new node is created. Otherwise the existing node is reused,
                // and only the updates below are applied.
                if (content.m()) {
                    content.C(columnFactory)
                } else {
                    content.H()
                }
                content.u()
                // Policy, density, layout direction and view configuration are written to the
                // node. Each one is reapplied only when its value differs from the one already
                // stored.
                val columnUpdater: i_2 = z1_2.a(content)
                z1_2.c(columnUpdater, columnPolicy, nodes.d())
                z1_2.c(columnUpdater, columnDensity, nodes.b())
                z1_2.c(columnUpdater, columnLayoutDirection, nodes.c())
                z1_2.c(columnUpdater, columnViewConfiguration, nodes.f())
                content.h()
                columnContent.invoke(f1_2.a(f1_2.b(content)), content, 0)
                content.e(2058660585)
                content.e(-1163856341)
                val columnScope = w.o_2.a
                Header(null, a1.c0_2.c(4287134179L), R.drawable.header_icon, content, 48, 1)
                val spacing = 16f
                // The body column takes the remaining height between the header and the bottom
                // row, with a 16 dp padding.
                val bodyModifier: v0.f_2 = n_2.a_2.a(columnScope, g0_2.i(modifier, g2.g_2.h(spacing)), 1.0f, false, 2, null)

                // Body column: title, subtitle and the image card
                content.e(-483455358)
                val bodyPolicy: m1.z_2 = m_2.a(arrangement.h(), alignment.j(), content, 0)
                content.e(1376089394)
                val bodyDensity: g2.d_2 = content.D(m0_2.e())
                val bodyLayoutDirection: g2.q_2 = content.D(m0_2.j())
                val bodyViewConfiguration: w1_2 = content.D(m0_2.o())
                val bodyFactory: lw.a_2<o1.a_2> = nodes.a()
                val bodyContent = m1.u_2.b(bodyModifier)
                if (content.v() !is j0.e_2) {
                    j0.h_2.c()
                }
                content.r()
                if (content.m()) {
                    content.C(bodyFactory)
                } else {
                    content.H()
                }
                content.u()
                val bodyUpdater: i_2 = z1_2.a(content)
                z1_2.c(bodyUpdater, bodyPolicy, nodes.d())
                z1_2.c(bodyUpdater, bodyDensity, nodes.b())
                z1_2.c(bodyUpdater, bodyLayoutDirection, nodes.c())
                z1_2.c(bodyUpdater, bodyViewConfiguration, nodes.f())
                content.h()
                bodyContent.invoke(f1_2.a(f1_2.b(content)), content, 0)
                content.e(2058660585)
                content.e(-1163856341)
                m2_2.c(
                    r1.d_2.b(R.string.picker_title, content, 0), null, 0L, 0L, null, y1.j_2.B.a(), null, 0L, null, null,
                    0L, 0, false, 0, null, b1_2.a.c(content, 8).f(), content, 196608, 0, 32734
                )
                m2_2.c(
                    r1.d_2.b(R.string.picker_subtitle, content, 0), null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, content, 0, 0, 65534
                )
                t0_2.a(q0_2.o(modifier, g2.g_2.h(spacing)), content, 6)
                // The card fills the full width. The 2.0f argument is passed together with this
                // modifier.
                val cardModifier: v0.f_2 = w.d_2.b(q0_2.n(modifier, 0.0f, 1, null), 2.0f, false, 2, null)
                val cardColor = a1.c0_2.c(4293783021L)
                val cardElevation = g2.g_2.h(2f)
                val cardShape: b0.f_2 = b0.g_2.c(g2.g_2.h(4f))
                e0.o_2.a(
                    cardModifier, cardShape, cardColor, 0L, null, cardElevation,
                    q0.c_2.b(content, -2077947918, true, lw.p_2<i_2, Int, c0_2> { card, cardChanged ->
                        if ((cardChanged and 0xb) == 2 && card.s()) {
                            card.A()
                        } else {
                            card.e(-270267499)
                            val cardBase: v0.f_2.a_2 = v0.f_2.A
                            card.e(-3687241)
                            // The measurer, the constraint scope and the remeasure flag are stored
                            // in remembered slots. They are created only on the first composition,
                            // so later passes keep the same instances and their measured state.
                            var measurerSlot = card.f()
                            val composerCompanion = i_2.a
                            if (measurerSlot == composerCompanion.a()) {
                                measurerSlot = i2.y_2()
                                card.I(measurerSlot)
                            }
                            card.M()
                            val measurer = measurerSlot as i2.y_2
                            card.e(-3687241)
                            var constraintScopeSlot = card.f()
                            if (constraintScopeSlot == composerCompanion.a()) {
                                constraintScopeSlot = i2.l_2()
                                card.I(constraintScopeSlot)
                            }
                            card.M()
                            val constraintScope = constraintScopeSlot as i2.l_2
                            card.e(-3687241)
                            var remeasureSlot = card.f()
                            if (remeasureSlot == composerCompanion.a()) {
                                remeasureSlot = m1_2.g(false, null, 2, null)
                                card.I(remeasureSlot)
                            }
                            card.M()
                            @Suppress("UNCHECKED_CAST")
                            val measureResult: aw.q_2<m1.z_2, lw.a_2<c0_2>> =
                                i2.j_2.f(257, constraintScope, remeasureSlot as o0_2<Boolean>, measurer, card, 4544)
                            val constraintPolicy: m1.z_2 = measureResult.a()
                            val onHelpersChanged: lw.a_2<c0_2> = measureResult.b()
                            val layoutChanged = 0
                            m1.u_2.a(
                                s1.o_2.b(cardBase, false, lw.l_2<s1.v_2, c0_2> { semantics ->
                                    a0_2.a(semantics, measurer)
                                    c0_2.a
                                }, 1, null),
                                q0.c_2.b(card, -819893854, true, lw.p_2<i_2, Int, c0_2> { layout, layoutFlags ->
                                    if (((layoutFlags and 0xb) xor 2) == 0 && layout.s()) {
                                        layout.A()
                                    } else {
                                        // The hash of the helpers is recorded before the children
                                        // declare their constraints. It is compared again
                                        // afterwards.
                                        val helpersHashCode = constraintScope.b()
                                        // The scope is reset so the references are handed out
                                        // again in the same order on every pass. logoRef, coverRef
                                        // and nameRef rely on that order.
                                        constraintScope.c()
                                        val scope = constraintScope
                                        // The flag arithmetic decides whether this block can be
                                        // skipped. Bit 18 under mask 0x5b means nothing relevant
                                        // has changed.
                                        val scopeFlags = ((layoutChanged shr 3) and 0x70) or 8
                                        val dirty = if ((scopeFlags and 0xe) == 0) {
                                            scopeFlags or (if (layout.P(scope)) 4 else 2)
                                        } else {
                                            scopeFlags
                                        }
                                        if ((dirty and 0x5b) == 18 && layout.s()) {
                                            layout.A()
                                        } else {
                                            val refs: i2.l_2.b_2 = scope.f()
                                            val logoRef: i2.f_2 = refs.a()
                                            val coverRef: i2.f_2 = refs.b()
                                            val nameRef: i2.f_2 = refs.c()
                                            val base: v0.f_2.a_2 = v0.f_2.A

                                            // Logo image box
                                            val logoModifier: v0.f_2 = w.d_2.b(
                                                q0_2.n(
                                                    scope.d(base, logoRef, lw.l_2<i2.e_2, c0_2> { constrain ->
                                                        i2.b0_2.a_2.a(constrain.f(), constrain.e().d(), 0.0f, 0.0f, 6, null)
                                                        i2.v_2.a_2.a(constrain.g(), constrain.e().e(), 0.0f, 0.0f, 6, null)
                                                        i2.b0_2.a_2.a(constrain.c(), constrain.e().b(), 0.0f, 0.0f, 6, null)
                                                        c0_2.a
                                                    }),
                                                    0.0f, 1, null
                                                ),
                                                3.0f, false, 2, null
                                            )
                                            val corner = 4f
                                            // The logo box gets rounded top corners only, the
                                            // shared background colour, and a click that opens the
                                            // logo picker.
                                            val logoBoxModifier: v0.f_2 = t.h_2.e(
                                                t.b_2.b(
                                                    x0.d_2.a(
                                                        logoModifier,
                                                        b0.g_2.e(g2.g_2.h(corner), g2.g_2.h(corner), 0.0f, 0.0f, 12, null)
                                                    ),
                                                    pickerBackground, null, 2, null
                                                ),
                                                false, null, null,
                                                lw.a_2<c0_2> {
                                                    galleryImagesLauncher.a(c0_2.a)
                                                    c0_2.a
                                                },
                                                7, null
                                            )
                                            layout.e(733328855)
                                            val boxAlignment = v0.a_2.a
                                            val logoBoxPolicy: m1.z_2 = w.g_2.i(boxAlignment.m(), false, layout, 0)
                                            layout.e(1376089394)
                                            val logoDensity: g2.d_2 = layout.D(m0_2.e())
                                            val logoLayoutDirection: g2.q_2 = layout.D(m0_2.j())
                                            val logoViewConfiguration: w1_2 = layout.D(m0_2.o())
                                            val layoutNodes = o1.a_2.y
                                            val logoFactory: lw.a_2<o1.a_2> = layoutNodes.a()
                                            val logoContent = m1.u_2.b(logoBoxModifier)
                                            if (layout.v() !is j0.e_2) {
                                                j0.h_2.c()
                                            }
                                            layout.r()
                                            if (layout.m()) {
                                                layout.C(logoFactory)
                                            } else {
                                                layout.H()
                                            }
                                            layout.u()
                                            val logoUpdater: i_2 = z1_2.a(layout)
                                            z1_2.c(logoUpdater, logoBoxPolicy, layoutNodes.d())
                                            z1_2.c(logoUpdater, logoDensity, layoutNodes.b())
                                            z1_2.c(logoUpdater, logoLayoutDirection, layoutNodes.c())
                                            z1_2.c(logoUpdater, logoViewConfiguration, layoutNodes.f())
                                            layout.h()
                                            logoContent.invoke(f1_2.a(f1_2.b(layout)), layout, 0)
                                            layout.e(2058660585)
                                            layout.e(-2137368960)
                                            val boxScope: w.h_2 = w.i_2.a
                                            val logoState = logoImageBtnState.value
                                            val emptyState = ImageState.Empty
                                            // Empty shows the add-image placeholder. FromUri and
                                            // FromUrl load the image and crop it to fill the box.
                                            // Any other state emits an empty group so that group
                                            // keys stay balanced.
                                            if (logoState == emptyState) {
                                                layout.e(1197192145)
                                                val logoPlaceholderModifier: v0.f_2 = boxScope.a(base, boxAlignment.d())
                                                layout.e(733328855)
                                                val logoPlaceholderPolicy: m1.z_2 = w.g_2.i(boxAlignment.m(), false, layout, 0)
                                                layout.e(1376089394)
                                                val logoPlaceholderDensity: g2.d_2 = layout.D(m0_2.e())
                                                val logoPlaceholderLayoutDirection: g2.q_2 = layout.D(m0_2.j())
                                                val logoPlaceholderViewConfiguration: w1_2 = layout.D(m0_2.o())
                                                val logoPlaceholderFactory: lw.a_2<o1.a_2> = layoutNodes.a()
                                                val logoPlaceholderContent = m1.u_2.b(logoPlaceholderModifier)
                                                if (layout.v() !is j0.e_2) {
                                                    j0.h_2.c()
                                                }
                                                layout.r()
                                                if (layout.m()) {
                                                    layout.C(logoPlaceholderFactory)
                                                } else {
                                                    layout.H()
                                                }
                                                layout.u()
                                                val logoPlaceholderUpdater: i_2 = z1_2.a(layout)
                                                z1_2.c(logoPlaceholderUpdater, logoPlaceholderPolicy, layoutNodes.d())
                                                z1_2.c(logoPlaceholderUpdater, logoPlaceholderDensity, layoutNodes.b())
                                                z1_2.c(logoPlaceholderUpdater, logoPlaceholderLayoutDirection, layoutNodes.c())
                                                z1_2.c(logoPlaceholderUpdater, logoPlaceholderViewConfiguration, layoutNodes.f())
                                                layout.h()
                                                logoPlaceholderContent.invoke(f1_2.a(f1_2.b(layout)), layout, 0)
                                                layout.e(2058660585)
                                                layout.e(-2137368960)
                                                x0_2.a(r1.c_2.c(R.drawable.add_image, layout, 0), null, null, a1.c0_2.c(4294967295L), layout, 3128, 4)
                                                // Each e(...) or r() opened above needs its matching
                                                // M() or N() here, in reverse order. A missing or
                                                // extra close breaks the slot table for everything
                                                // after it.
                                                layout.M()
                                                layout.M()
                                                layout.N()
                                                layout.M()
                                                layout.M()
                                                layout.M()
                                            } else if (logoState is ImageState.FromUri) {
                                                layout.e(1197192711)
                                                // The value is read again and cast safely. If it is
                                                // not a FromUri, uri is null and nothing is drawn.
                                                val currentLogo = logoImageBtnState.value
                                                val logoFromUri = currentLogo as? ImageState.FromUri
                                                val uri = logoFromUri?.uri
                                                if (uri != null) {
                                                    layout.e(604400049)
                                                    val callback = a5.f_2.a_2.b
                                                    val imageLoader: w4.e_2 = a5.e_2.c(a5.h_2.a(), layout, 6)
                                                    layout.e(604401387)
                                                    // The image request is built with the current
                                                    // context and the chosen data, and is then passed to
                                                    // the image loader painter.
                                                    val request = i5.j_2.a_2(layout.D(androidx.compose.ui.platform.z_2.g())).d(uri)
                                                    val painter: a5.f_2 = a5.g_2.c(request.a(), imageLoader, callback, layout, 584, 0)
                                                    layout.M()
                                                    layout.M()
                                                    val crop: m1.d_2 = m1.d_2.a.a()
                                                    t.o_2.a(painter, null, q0_2.l(base, 0.0f, 1, null), null, crop, 0.0f, null, layout, 25008, 104)
                                                }
                                                // This close belongs to the branch group opened
                                                // above, and it runs whether or not an image was
                                                // drawn.
                                                layout.M()
                                            } else if (logoState is ImageState.FromUrl) {
                                                layout.e(1197193334)
                                                val currentLogo = logoImageBtnState.value
                                                val logoFromUrl = currentLogo as? ImageState.FromUrl
                                                val url = logoFromUrl?.url
                                                if (url != null) {
                                                    layout.e(604400049)
                                                    val callback = a5.f_2.a_2.b
                                                    val imageLoader: w4.e_2 = a5.e_2.c(a5.h_2.a(), layout, 6)
                                                    layout.e(604401387)
                                                    val request = i5.j_2.a_2(layout.D(androidx.compose.ui.platform.z_2.g())).d(url)
                                                    val painter: a5.f_2 = a5.g_2.c(request.a(), imageLoader, callback, layout, 584, 0)
                                                    layout.M()
                                                    layout.M()
                                                    val crop: m1.d_2 = m1.d_2.a.a()
                                                    t.o_2.a(painter, null, q0_2.l(base, 0.0f, 1, null), null, crop, 0.0f, null, layout, 25008, 104)
                                                }
                                                layout.M()
                                            } else {
                                                layout.e(1197193929)
                                                layout.M()
                                            }
                                            layout.M()
                                            layout.M()
                                            layout.N()
                                            layout.M()
                                            layout.M()

                                            // Cover image box, placed relative to the logo box
                                            val coverSize: v0.f_2 = q0_2.t(base, g2.g_2.h(70f))
                                            layout.e(-3686930)
                                            val logoRefChanged = layout.P(logoRef)
                                            var coverConstraints = layout.f()
                                            // The cover constraint lambda is rebuilt only when
                                            // logoRef changes or the slot is still empty.
                                            // Otherwise the cached lambda is reused, which avoids
                                            // extra constraint invalidation.
                                            if (logoRefChanged || coverConstraints == i_2.a.a()) {
                                                coverConstraints = lw.l_2<i2.e_2, c0_2> { constrain ->
                                                    i2.v_2.a_2.a(constrain.b(), logoRef.a(), 0.0f, 0.0f, 6, null)
                                                    i2.v_2.a_2.a(constrain.g(), logoRef.a(), 0.0f, 0.0f, 6, null)
                                                    // The cover is anchored against the logo reference,
                                                    // and on the other axis it sits 16 dp from the
                                                    // parent edge.
                                                    i2.b0_2.a_2.a(constrain.f(), constrain.e().d(), g2.g_2.h(16f), 0.0f, 4, null)
                                                    c0_2.a
                                                }
                                                layout.I(coverConstraints)
                                            }
                                            layout.M()
                                            @Suppress("UNCHECKED_CAST")
                                            val coverBoxModifier: v0.f_2 = t.h_2.e(
                                                t.b_2.b(
                                                    x0.d_2.a(
                                                        g0_2.i(
                                                            t.b_2.b(
                                                                x0.d_2.a(
                                                                    scope.d(coverSize, coverRef, coverConstraints as lw.l_2<i2.e_2, c0_2>),
                                                                    b0.g_2.c(g2.g_2.h(corner))
                                                                ),
                                                                a1.c0_2.c(4294967295L), null, 2, null
                                                            ),
                                                            g2.g_2.h(2f)
                                                        ),
                                                        b0.g_2.c(g2.g_2.h(corner))
                                                    ),
                                                    a1.c0_2.c(4291677645L), null, 2, null
                                                ),
                                                false, null, null,
                                                lw.a_2<c0_2> {
                                                    galleryVideoLauncher.a(c0_2.a)
                                                    c0_2.a
                                                },
                                                7, null
                                            )
                                            layout.e(733328855)
                                            val coverBoxPolicy: m1.z_2 = w.g_2.i(boxAlignment.m(), false, layout, 0)
                                            layout.e(1376089394)
                                            val coverDensity: g2.d_2 = layout.D(m0_2.e())
                                            val coverLayoutDirection: g2.q_2 = layout.D(m0_2.j())
                                            val coverViewConfiguration: w1_2 = layout.D(m0_2.o())
                                            val coverFactory: lw.a_2<o1.a_2> = layoutNodes.a()
                                            val coverContent = m1.u_2.b(coverBoxModifier)
                                            if (layout.v() !is j0.e_2) {
                                                j0.h_2.c()
                                            }
                                            layout.r()
                                            if (layout.m()) {
                                                layout.C(coverFactory)
                                            } else {
                                                layout.H()
                                            }
                                            layout.u()
                                            val coverUpdater: i_2 = z1_2.a(layout)
                                            z1_2.c(coverUpdater, coverBoxPolicy, layoutNodes.d())
                                            z1_2.c(coverUpdater, coverDensity, layoutNodes.b())
                                            z1_2.c(coverUpdater, coverLayoutDirection, layoutNodes.c())
                                            z1_2.c(coverUpdater, coverViewConfiguration, layoutNodes.f())
                                            layout.h()
                                            coverContent.invoke(f1_2.a(f1_2.b(layout)), layout, 0)
                                            layout.e(2058660585)
                                            layout.e(-2137368960)
                                            // This branch mirrors the logo branch, but it reads
                                            // the cover state.
                                            val coverState = groupImageBtnState.value
                                            if (coverState == emptyState) {
                                                layout.e(1197194879)
                                                val coverPlaceholderModifier: v0.f_2 = boxScope.a(base, boxAlignment.d())
                                                layout.e(733328855)
                                                val coverPlaceholderPolicy: m1.z_2 = w.g_2.i(boxAlignment.m(), false, layout, 0)
                                                layout.e(1376089394)
                                                val coverPlaceholderDensity: g2.d_2 = layout.D(m0_2.e())
                                                val coverPlaceholderLayoutDirection: g2.q_2 = layout.D(m0_2.j())
                                                val coverPlaceholderViewConfiguration: w1_2 = layout.D(m0_2.o())
                                                val coverPlaceholderFactory: lw.a_2<o1.a_2> = layoutNodes.a()
                                                val coverPlaceholderContent = m1.u_2.b(coverPlaceholderModifier)
                                                if (layout.v() !is j0.e_2) {
                                                    j0.h_2.c()
                                                }
                                                layout.r()
                                                if (layout.m()) {
                                                    layout.C(coverPlaceholderFactory)
                                                } else {
                                                    layout.H()
                                                }
                                                layout.u()
                                                val coverPlaceholderUpdater: i_2 = z1_2.a(layout)
                                                z1_2.c(coverPlaceholderUpdater, coverPlaceholderPolicy, layoutNodes.d())
                                                z1_2.c(coverPlaceholderUpdater, coverPlaceholderDensity, layoutNodes.b())
                                                z1_2.c(coverPlaceholderUpdater, coverPlaceholderLayoutDirection, layoutNodes.c())
                                                z1_2.c(coverPlaceholderUpdater, coverPlaceholderViewConfiguration, layoutNodes.f())
                                                layout.h()
                                                coverPlaceholderContent.invoke(f1_2.a(f1_2.b(layout)), layout, 0)
                                                layout.e(2058660585)
                                                layout.e(-2137368960)
                                                x0_2.a(r1.c_2.c(R.drawable.add_image, layout, 0), null, null, a1.c0_2.c(4294967295L), layout, 3128, 4)
                                                layout.M()
                                                layout.M()
                                                layout.N()
                                                layout.M()
                                                layout.M()
                                                layout.M()
                                            } else if (coverState is ImageState.FromUri) {
                                                layout.e(1197195445)
                                                val currentCover = groupImageBtnState.value
                                                val coverFromUri = currentCover as? ImageState.FromUri
                                                val uri = coverFromUri?.uri
                                                // This branch does not check for null, unlike the
                                                // logo branch. It loads whatever the cast produced.
                                                layout.e(604400049)
                                                val callback = a5.f_2.a_2.b
                                                val imageLoader: w4.e_2 = a5.e_2.c(a5.h_2.a(), layout, 6)
                                                layout.e(604401387)
                                                val request = i5.j_2.a_2(layout.D(androidx.compose.ui.platform.z_2.g())).d(uri)
                                                val painter: a5.f_2 = a5.g_2.c(request.a(), imageLoader, callback, layout, 584, 0)
                                                layout.M()
                                                layout.M()
                                                val crop: m1.d_2 = m1.d_2.a.a()
                                                t.o_2.a(painter, null, q0_2.l(base, 0.0f, 1, null), null, crop, 0.0f, null, layout, 25008, 104)
                                                layout.M()
                                            } else if (coverState is ImageState.FromUrl) {
                                                layout.e(1197196066)
                                                val currentCover = groupImageBtnState.value
                                                val coverFromUrl = currentCover as? ImageState.FromUrl
                                                val url = coverFromUrl?.url
                                                layout.e(604400049)
                                                val callback = a5.f_2.a_2.b
                                                val imageLoader: w4.e_2 = a5.e_2.c(a5.h_2.a(), layout, 6)
                                                layout.e(604401387)
                                                val request = i5.j_2.a_2(layout.D(androidx.compose.ui.platform.z_2.g())).d(url)
                                                val painter: a5.f_2 = a5.g_2.c(request.a(), imageLoader, callback, layout, 584, 0)
                                                layout.M()
                                                layout.M()
                                                val crop: m1.d_2 = m1.d_2.a.a()
                                                t.o_2.a(painter, null, q0_2.l(base, 0.0f, 1, null), null, crop, 0.0f, null, layout, 25008, 104)
                                                layout.M()
                                            } else {
                                                layout.e(1197196659)
                                                layout.M()
                                            }
                                            layout.M()
                                            layout.M()
                                            layout.N()
                                            layout.M()
                                            layout.M()

                                            // Store name, placed below the cover box
                                            val name = storeName.value
                                            layout.e(-3686930)
                                            val coverRefChanged = layout.P(coverRef)
                                            var nameConstraints = layout.f()
                                            // This is cached the same way as the cover
                                            // constraints, but it is keyed on coverRef.
                                            if (coverRefChanged || nameConstraints == i_2.a.a()) {
                                                nameConstraints = lw.l_2<i2.e_2, c0_2> { constrain ->
                                                    i2.b0_2.a_2.a(constrain.f(), coverRef.b(), g2.g_2.h(16f), 0.0f, 4, null)
                                                    i2.v_2.a_2.a(constrain.b(), coverRef.a(), 0.0f, 0.0f, 6, null)
                                                    c0_2.a
                                                }
                                                layout.I(nameConstraints)
                                            }
                                            layout.M()
                                            @Suppress("UNCHECKED_CAST")
                                            m2_2.c(
                                                name, scope.d(base, nameRef, nameConstraints as lw.l_2<i2.e_2, c0_2>), 0L, 0L, null, null,
                                                null, 0L, null, null, 0L, 0, false, 0, null, null, layout, 0, 0, 65532
                                            )
                                        }
                                        // If declaring the constraints changed the helpers, the
                                        // callback is invoked so the layout is measured again with
                                        // them.
                                        if (constraintScope.b() != helpersHashCode) {
                                            onHelpersChanged.invoke()
                                        }
                                    }
                                    c0_2.a
                                }),
                                constraintPolicy,
                                card,
                                48,
                                0
                            )
                            card.M()
                        }
                        c0_2.a
                    }),
                    content, 1769862, 24
                )
                // This spacing mirrors the spacer above the card.
                t0_2.a(q0_2.o(modifier, g2.g_2.h(spacing)), content, 6)
                content.M()
                content.M()
                content.N()
                content.M()
                content.M()

                // Bottom row: step indicator and action button
                val spaceBetween: w.c_2.e_2 = arrangement.e()
                val centerVertically: v0.a_2.c_2 = alignment.h()
                val rowModifier: v0.f_2 = g0_2.i(q0_2.n(modifier, 0.0f, 1, null), g2.g_2.h(spacing))
                content.e(693286680)
                // The row spreads the indicator and the button apart and centres them vertically.
                val rowPolicy: m1.z_2 = n0_2.b(spaceBetween, centerVertically, content, 54)
                content.e(1376089394)
                val rowDensity: g2.d_2 = content.D(m0_2.e())
                val rowLayoutDirection: g2.q_2 = content.D(m0_2.j())
                val rowViewConfiguration: w1_2 = content.D(m0_2.o())
                val rowFactory: lw.a_2<o1.a_2> = nodes.a()
                val rowContent = m1.u_2.b(rowModifier)
                if (content.v() !is j0.e_2) {
                    j0.h_2.c()
                }
                content.r()
                if (content.m()) {
                    content.C(rowFactory)
                } else {
                    content.H()
                }
                content.u()
                val rowUpdater: i_2 = z1_2.a(content)
                z1_2.c(rowUpdater, rowPolicy, nodes.d())
                z1_2.c(rowUpdater, rowDensity, nodes.b())
                z1_2.c(rowUpdater, rowLayoutDirection, nodes.c())
                z1_2.c(rowUpdater, rowViewConfiguration, nodes.f())
                content.h()
                rowContent.invoke(f1_2.a(f1_2.b(content)), content, 0)
                content.e(2058660585)
                content.e(-678309503)
                StepIndicator(2, 6, 0.0f, 0.0f, content, 54, 12)
                // Skip is shown only when both the logo and the cover are Empty. Either image
                // being set switches to Next. Both buttons call proceed.
                if (logoImageBtnState.value is ImageState.Empty && groupImageBtnState.value is ImageState.Empty) {
                    content.e(-256992470)
                    SkipButton(null, false, lw.a_2<c0_2> {
                        viewModel.proceed()
                        c0_2.a
                    }, content, 0, 3)
                    content.M()
                } else {
                    content.e(-256992368)
                    NextButton(null, false, lw.a_2<c0_2> {
                        viewModel.proceed()
                        c0_2.a
                    }, content, 0, 3)
                    content.M()
                }
                // These closes must match the row, body and outer column groups opened above, in
                // reverse order.
                content.M()
                content.M()
                content.N()
                content.M()
                content.M()
                content.M()
                content.M()
                content.N()
                content.M()
                content.M()
            }
            c0_2.a
        }),
        restartComposer, 1572864, 63
    )

    val lifecycleOwner: androidx.lifecycle.c0_2 = restartComposer.D(androidx.compose.ui.platform.z_2.i())
    // This effect is keyed on the lifecycle owner. The observer is attached once per owner and
    // removed in dispose, so a recomposition or an owner change never leaves two observers
    // navigating.
    j0.b0_2.c(lifecycleOwner, lw.l_2<j0.z_2, j0.y_2> {
        // Once finished, go to the next screen and remove this one from the back stack
        viewModel.finished.h(lifecycleOwner) {
            // Inclusive popUpTo removes the picker route from the back stack, so going back from
            // the next screen does not return here.
            navController.R(Screen.Next.route, lw.l_2<m3.c0_2, c0_2> { navOptions ->
                navOptions.d(Screen.Picker.route, lw.l_2<m3.k0_2, c0_2> { popUpTo ->
                    popUpTo.c(true)
                    c0_2.a
                })
                c0_2.a
            })
        }
        object : j0.y_2 {
            override fun dispose() {
                viewModel.finished.n(lifecycleOwner)
            }
        }
    }, restartComposer, 8)

    // If this composition can restart, it re-runs with the same arguments, and bit 1 is set in
    // changed.
    val recomposeScope = restartComposer.x()
    if (recomposeScope != null) {
        recomposeScope.a(lw.p_2<i_2, Int, c0_2> { recomposer, _ ->
            PickerScreen(navController, viewModel, recomposer, changed or 1)
            c0_2.a
        })
    }
}
