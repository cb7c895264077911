/*
 * Shows a wall of medal images that fall and settle under a JBox2D simulation, with sensor-driven
 * gravity taking over once the drop is done. Medals are stored by configureMedals or
 * resetAndDropMedals. createMedals spawns them in timed batches, but only once the view has a size
 * and a world. A ValueAnimator steps the world every frame and syncMedalViews copies body
 * positions onto the child image views. A one-second static check puts settled medals to sleep and
 * finally stops stepping (forceStatic), while contacts, sensor callbacks and wakeDormantBodies
 * clear those flags so motion resumes. Attach and detach only pause and resume; destroy releases
 * everything.
 */
package org.teldetix.video.cartoon.medal

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import org.jbox2d.callbacks.ContactImpulse
import org.jbox2d.callbacks.ContactListener
import com.velreren.video.child.imageloader.FrescoImageView
import org.jbox2d.dynamics.contacts.Contact
import gravity2.GravityController
import gravity2.WorldBuilder
import kotlin.math.abs
import kotlin.math.sqrt
import logging.Logger2
import org.jbox2d.collision.Manifold
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.World as PhysicsWorld

class PhysicsMedalWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PhysicsMedalWall"
        /**
         * Damping restored on every dynamic body by wakeDormantBodies, replacing the 10f damping
         * that checkStaticBodies gives settled medals.
         */
        private const val RESUME_DAMPING = 0.4f
        private const val RESUME_ANGULAR_DAMPING = 0.9f

        /**
         * Conversion between view pixels and world meters: a body at 2 m sits 100 px from the
         * origin. Used for spawn positions and in syncMedalViews.
         */
        private const val PIXELS_PER_METER = 50f
        /**
         * Fixed step handed to the world on every animator frame, independent of the real frame
         * time.
         */
        private const val TIME_STEP = 1f / 60f
        /**
         * Used as the world's initial gravity and as the multiplier on each sensor gravity
         * component.
         */
        private const val BASE_GRAVITY = 15f
        /**
         * Medals per drop batch, and also the number of horizontal segments randomDropX splits the
         * drop zone into, so each medal in a batch gets its own lane.
         */
        private const val BATCH_SIZE = 4
        private const val VELOCITY_ITERATIONS = 10
        private const val POSITION_ITERATIONS = 8
        /**
         * Fraction of the view width, centred, from which medals are dropped.
         */
        private const val DROP_ZONE_RATIO = 0.7f
        /**
         * Diameter multipliers chosen by countScale from the total medal count, larger for small
         * walls; 12 medals use 1.15.
         */
        private const val COUNT_SCALE_1_10 = 1.2f
        private const val COUNT_SCALE_11_15 = 1.15f
        private const val COUNT_SCALE_16_20 = 1.10f
        private const val COUNT_SCALE_21_25 = 1.00f
        private const val COUNT_SCALE_26_PLUS = 0.95f
        /**
         * End points of the fallback level scale table in spawnMedal.
         */
        private const val LEVEL_MIN_SCALE = 0.80f
        private const val LEVEL_MAX_SCALE = 1.00f

        private fun createPhysicsEngine(): WorldBuilder {

            return WorldBuilder(PIXELS_PER_METER, TAG)
        }
    }

    data class MedalLayoutConfig(
        val includeRightBottomObstacle: Boolean,
        val sizeMode: SizeMode
    )

    sealed class SizeMode {
        object WidthMode : SizeMode()
        data class HeightDivide(val divisor: Int) : SizeMode()
    }

    /**
     * Created on first use by getPhysicsEngine and kept for the life of the view, including across
     * resets.
     */
    private val physicsEngineLazy: Lazy<WorldBuilder> = lazy { createPhysicsEngine() }

    private var physicsWorld: PhysicsWorld? = null
    private var gravityAnimator: ValueAnimator? = null
    private var sensorManager: GravityController? = null

    /**
     * Medal diameter before level scaling, computed in createMedals and also passed to the
     * engine's obstacle creation.
     */
    private var baseDiameterPx: Float = 0f
    /**
     * Time of the last wakeDormantBodies pass, used to throttle it to once per 250 ms.
     */
    private var lastDrawTimeMs: Long = 0

    /**
     * When true, the animator is paused and the static check returns early. Set by pausePhysics
     * and cleared by resumePhysics or a reset.
     */
    private var physicsPaused: Boolean = false
    /**
     * Set once the last batch has been dropped; until then checkStaticBodies does nothing.
     */
    private var gravityEnabled: Boolean = false
    private var gravityApplied: Boolean = false

    /**
     * Gate for the sensor listener: callbacks are ignored until enableSensorGravity sets it, 2.5 s
     * after the last batch.
     */
    private var sensorGravityEnabled: Boolean = false
    private var sensorReady: Boolean = false

    private var inRecyclerView: Boolean = false

    /**
     * Passed to the sensor controller's setThreshold in initSensorListener.
     */
    private val sensorThreshold: Float = 0.3f
    /**
     * Time of the last accepted sensor callback; the per-medal static check waits
     * gravityStabilizeMs after it.
     */
    private var lastGravityUpdateMs: Long = 0
    private val gravityStabilizeMs: Long = 3000

    private var gravityX: Float = 0f
    private var gravityY: Float = 0f

    /**
     * When true, the animator keeps ticking but no longer steps the world or syncs views. Set by
     * checkStaticBodies and cleared by contacts, sensor callbacks, wakeDormantBodies and resets.
     */
    private var forceStatic: Boolean = false
    /**
     * Time the whole wall was first seen fully static, or 0 when not counting.
     */
    private var staticSinceMs: Long = 0
    /**
     * Consecutive quiet checks a single medal needs before it is marked static and put to sleep.
     */
    private val staticThresholdCount: Int = 2
    private val forceStaticDelayMs: Long = 1000
    /**
     * Last time movement was seen. While it is 0, the no-activity shortcut in checkStaticBodies
     * stays off until a sensor callback or detected movement sets it.
     */
    private var lastMovementMs: Long = 0
    private val noActivityTimeoutMs: Long = 2000
    /**
     * Consecutive checks with every medal static; reaching maxStaticCount triggers forceStatic.
     */
    private var staticCheckCount: Int = 0
    private val maxStaticCount: Int = 2

    /**
     * Both handlers post on the main thread: mainHandler carries the batch drop schedule and
     * simulationHandler the repeating static check. Each is cleared on reset and destroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val simulationHandler = Handler(Looper.getMainLooper())

    /**
     * Level-to-scale map built per medal set in createMedals and read by spawnMedal.
     */
    private var levelScaleMap: Map<Int, Float>? = null

    /**
     * Applied to the width-based diameter only. configureMedals sets 0.95 for up to 20 medals and
     * 0.88 above that, in WidthMode.
     */
    private var radiusMultiplier: Float = 0.95f

    /**
     * Guards createMedals so configureMedals and onSizeChanged can both call it without dropping
     * the set twice; only resetAndDropMedals and destroy clear it.
     */
    private var medalsCreated = false
    private var pendingMedals: List<ClubMedalInfo>? = null
    private var layoutConfig: MedalLayoutConfig? = null
    private var clickListener: OnClickListener? = null

    /**
     * The sensor controller exists from construction, but its callbacks stay ignored until sensor
     * gravity is enabled after a drop.
     */
    init {
        initSensorListener()
        Logger2.log(TAG, "PhysicsMedalWallView initialized")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.log(TAG, "onAttachedToWindow called, isInRecyclerView: $inRecyclerView")
        // Re-applies the current gate before starting, so a view attached before the drop finishes
        // still ignores sensor gravity.
        sensorManager?.setEnabled(sensorGravityEnabled)
        sensorManager?.start()

        resumePhysics()
        Logger2.log(TAG, "Attached to window, sensor registered and physics resumed")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Only unregisters and pauses; the world, bodies and child views stay, so the wall
        // continues where it was on reattach.
        sensorManager?.unregister()
        pausePhysics()
        Logger2.log(TAG, "Detached from window, paused physics and unregistered sensor (resources preserved)")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            Logger2.log(TAG, "Size changed: ${w}x${h}")

            // initWorld returns at once if a world already exists, so later size changes keep the
            // first boundaries.
            initWorld(w, h)

            // Spawns the pending medals if configureMedals ran before the view had a size;
            // otherwise it is a no-op.
            createMedals()

        }
    }

    fun configureMedals(medals: List<ClubMedalInfo>, config: MedalLayoutConfig) {
        // Null entries and medals without an image are dropped before anything else sees the list.
        val validMedals = medals.filterNotNull().filter { !it.medalImg.isNullOrBlank() }
        Logger2.log(TAG, "Configuring ${validMedals.size} medals (new API), includeObstacle=${config.includeRightBottomObstacle}, sizeMode=${config.sizeMode}")

        this.layoutConfig = config

        this.pendingMedals = validMedals

        // In HeightDivide mode the multiplier is left as it was, since createMedals only reads it
        // in WidthMode.
        if (config.sizeMode is SizeMode.WidthMode) {
            val multiplier = if (validMedals.size <= 20) 0.95f else 0.88f
            radiusMultiplier = multiplier
            Logger2.log(TAG, "Radius multiplier decided: $multiplier (count=${validMedals.size})")
        }

        // Medals already created stay as they are: createMedals skips on medalsCreated, so a new
        // list here takes effect only through resetAndDropMedals.
        if (width > 0 && height > 0 && physicsWorld != null) {
            createMedals()
        } else {
            Logger2.log(TAG, "View size not ready, medals will be created when onSizeChanged is called")
        }
    }

    /**
     * Requires pending medals, an unset medalsCreated flag and a positive size. It then fixes the
     * base diameter and level scales, marks the set as created and schedules the drop.
     */
    private fun createMedals() {
        val medals = pendingMedals ?: return
        if (medalsCreated) {
            Logger2.log(TAG, "Medals already created, skipping")
            return
        }
        if (width <= 0 || height <= 0) {
            Logger2.log(TAG, "View size invalid, cannot create medals")
            return
        }

        val screenWidth = width

        val sizeMode = layoutConfig?.sizeMode

        // Example: width 1000 in WidthMode with 12 medals gives 1000 / 5 * 0.95 = 190, then 190 *
        // 1.15 = 218.5 px. HeightDivide(3) on a 600 px tall view gives 200 before count scaling.
        // No config falls back to a fifth of the width.
        baseDiameterPx = when (sizeMode) {
            is SizeMode.WidthMode -> (screenWidth.toFloat() / 5f) * radiusMultiplier
            is SizeMode.HeightDivide -> (height.toFloat() / sizeMode.divisor.toFloat())
            else -> (screenWidth.toFloat() / 5f)
        }
        val countScale = countScale(medals.size)
        baseDiameterPx *= countScale
        Logger2.log(TAG, "Creating ${medals.size} medals, baseDiameterPx(after count scale)=$baseDiameterPx, countScale=$countScale, config=$layoutConfig")

        // Scales come from the order in which levels first appear, not from their value.
        levelScaleMap = buildLevelScaleMap(medals.map { it.level })
        Logger2.log(TAG, "Dynamic level scale mapping: $levelScaleMap")

        // Must run after baseDiameterPx is set, because the obstacle call receives it.
        if (layoutConfig?.includeRightBottomObstacle == true) {
            applyWorldBounds()
        }

        // Set before the delayed posts so a second call during the drop cannot schedule the same
        // medals again.
        medalsCreated = true

        val batches = mutableListOf<List<String>>()
        // The non-null assertion relies on the filtering in configureMedals and
        // resetAndDropMedals, which keep only medals with a non-blank image.
        val imageList = medals.map { it.medalImg!!.trim() }
        imageList.chunked(BATCH_SIZE).forEach { batch ->
            batches.add(batch)
            Logger2.log(TAG, "Batch ${batches.size} created with ${batch.size} medals")
        }

        // Batches are dropped one after another, 500 ms apart
        batches.forEachIndexed { batchIndex, batch ->
            mainHandler.postDelayed({
                Logger2.log(TAG, "Dropping batch ${batchIndex + 1}/${batches.size} with ${batch.size} medals")
                batch.forEachIndexed { medalIndex, medalImg ->
                    val globalIndex = batchIndex * BATCH_SIZE + medalIndex

                    // chunked keeps order, so batchIndex * BATCH_SIZE + medalIndex maps back to
                    // the original medal. With 10 medals, batches of 4, 4 and 2 are posted at 0,
                    // 500 and 1000 ms, and the third batch's second medal is index 9.
                    spawnMedal(medalImg, medals[globalIndex], globalIndex, batchIndex, medalIndex)
                }

                // After the last batch, the static check becomes active. 2.5 s later, sensor
                // gravity is switched on and the top boundary is added once.
                val isLastBatch = batchIndex == batches.size - 1
                if (isLastBatch) {
                    gravityEnabled = true
                    Logger2.log(TAG, "All medals dropped, enabling sensor gravity in 2.5 seconds")
                    mainHandler.postDelayed({
                        enableSensorGravity()
                        applyGravityOnce()
                    }, 2500)
                }
            }, batchIndex * 500L)
        }
    }


    /**
     * Does nothing without a world; the engine builds the obstacle from the view size and the base
     * diameter.
     */
    private fun applyWorldBounds() {
        val world = physicsWorld ?: return
        val sampleSize = if (baseDiameterPx > 0f) baseDiameterPx else 0f
        getPhysicsEngine().createObstacle(world, width.toFloat(), height.toFloat(), sampleSize)
    }

    /**
     * gravityApplied limits the top boundary to one per drop; resetAndDropMedals clears it along
     * with the world.
     */
    private fun applyGravityOnce() {
        val world = physicsWorld ?: return
        if (!gravityApplied) {
            getPhysicsEngine().createTopBoundary(world, width.toFloat())
            gravityApplied = true
        }
    }

    /**
     * From here on, the sensor listener drives world gravity.
     */
    private fun enableSensorGravity() {
        sensorGravityEnabled = true

        sensorManager?.setEnabled(true)
        sensorReady = true
        Logger2.log(TAG, "Sensor gravity enabled - device rotation and gravity will now affect medals")
    }

    private fun getPhysicsEngine(): WorldBuilder {
        return physicsEngineLazy.value
    }

    /**
     * Called from beginContact. Any touch between two dynamic bodies wakes both, clears their
     * static counters and lifts forceStatic, so the next animator frame steps the world again.
     */
    private fun handleCollision(contact: Contact) {
        val bodyA = contact.fixtureA.body
        val bodyB = contact.fixtureB.body

        if (bodyA.type == BodyType.DYNAMIC && bodyB.type == BodyType.DYNAMIC) {
            bodyA.setAwake(true)
            bodyB.setAwake(true)

            val medalA = bodyA.userData as? MedalData
            val medalB = bodyB.userData as? MedalData
            val medalIdA = medalA?.medalId
            val medalIdB = medalB?.medalId

            Logger2.log(TAG, "Collision detected between medals: $medalIdA and $medalIdB")

            medalA?.apply {
                isStatic = false
                staticCheckCount = 0
            }
            medalB?.apply {
                isStatic = false
                staticCheckCount = 0
            }
            forceStatic = false
        }
    }

    private fun initSensorListener() {
        sensorManager = GravityController(context, object : GravityController.GravityListener {
            // World gravity is set from the gravityX and gravityY parameters, which shadow the
            // fields, while the fields store screenX and screenY.
            override fun onGravityChanged(gravityX: Float, gravityY: Float, rotation: Int, z: Float, screenX: Float, screenY: Float) {
                if (!sensorGravityEnabled) {
                    Logger2.trace(TAG, "Sensor gravity disabled - using fixed gravity for medal drop phase")
                    return
                }

                if (forceStatic) {
                    forceStatic = false
                    Logger2.log(TAG, "Device orientation significantly changed, reactivating physics from force static mode")
                }

                // Counts as activity, which holds off the no-activity shortcut in
                // checkStaticBodies for the next 2000 ms.
                lastMovementMs = System.currentTimeMillis()

                val now = lastMovementMs
                lastGravityUpdateMs = now

                this@PhysicsMedalWallView.gravityX = screenX
                this@PhysicsMedalWallView.gravityY = screenY

                if (physicsPaused) resumePhysics()

                // Example: components (0.5, 1) give world gravity (7.5, 15).
                physicsWorld?.setGravity(
                    Vec2(
                        gravityX * BASE_GRAVITY,
                        gravityY * BASE_GRAVITY
                    )
                )

                Logger2.log(TAG, "Applied gravity: (${gravityX * BASE_GRAVITY}, ${gravityY * BASE_GRAVITY}), rotation: $rotation")

                // Sleeping bodies are not simulated, so dormant medals are woken and given back
                // their normal damping for the new gravity to act on them.
                wakeDormantBodies()
            }
        })

        sensorManager?.detectSensors()

        sensorManager?.setThreshold(sensorThreshold)
    }

    /**
     * Builds the world only when none exists; resetAndDropMedals nulls physicsWorld first so this
     * runs again. Contact callbacks are registered before the boundaries are built and before the
     * animator starts stepping.
     */
    private fun initWorld(width: Int, height: Int) {
        if (physicsWorld != null) return

        physicsWorld = getPhysicsEngine().createWorld(BASE_GRAVITY)
        physicsWorld?.let { world ->
            getPhysicsEngine().setContactListener(world, object : ContactListener {
                override fun beginContact(contact: Contact) {
                    handleCollision(contact)
                }
                // postSolve runs for each solved contact, so overlapping medals get pushed apart
                // on every step they stay in contact.
                override fun postSolve(contact: Contact, impulse: ContactImpulse) {
                    separateOverlappingMedals(contact)
                }
                override fun preSolve(contact: Contact, oldManifold: Manifold) {}
                override fun endContact(contact: Contact) {}
            })
        }
        getPhysicsEngine().createInitialBoundaries(physicsWorld!!, width.toFloat(), height.toFloat())

        startSimulation()
    }

    /**
     * Positions are in meters, and a centre distance below 0.1 m (5 px) counts as stacked. Zero
     * distance is excluded because the normal would divide by zero. Equal and opposite impulses of
     * 0.3 push the bodies apart along the centre line.
     */
    private fun separateOverlappingMedals(contact: Contact) {
        val bodyA = contact.fixtureA.body
        val bodyB = contact.fixtureB.body

        if (bodyA.type == BodyType.DYNAMIC && bodyB.type == BodyType.DYNAMIC) {
            val posA = bodyA.position
            val posB = bodyB.position

            val distanceSq = (posB.x - posA.x) * (posB.x - posA.x) + (posB.y - posA.y) * (posB.y - posA.y)

            if (distanceSq < 0.1f * 0.1f && distanceSq > 0f) {
                val distance = sqrt(distanceSq)
                val normalX = (posB.x - posA.x) / distance
                val normalY = (posB.y - posA.y) / distance

                val medalA = bodyA.userData as? MedalData
                val medalB = bodyB.userData as? MedalData
                val medalIdA = medalA?.medalId
                val medalIdB = medalB?.medalId

                Logger2.log(TAG, "Separating overlapping medals: $medalIdA and $medalIdB, distance: $distance")

                val separationForce = 0.3f
                bodyA.applyLinearImpulse(Vec2(-normalX * separationForce, -normalY * separationForce), bodyA.worldCenter)
                bodyB.applyLinearImpulse(Vec2(normalX * separationForce, normalY * separationForce), bodyB.worldCenter)
            }
        }
    }

    /**
     * Does nothing if an animator exists, so the static check loop only starts with a new
     * animator. Callers that restart must null gravityAnimator and clear simulationHandler first,
     * as resetAndDropMedals does.
     */
    private fun startSimulation() {
        if (gravityAnimator != null) return
        // The infinite animator serves as a per-frame tick: each update steps the world by one
        // TIME_STEP and syncs the views, unless paused or force static.
        gravityAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (!physicsPaused && !forceStatic) {
                    physicsWorld?.step(TIME_STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS)
                    syncMedalViews()
                }
            }
            start()
        }
        scheduleStaticCheck()
        Logger2.log(TAG, "Physics simulation started")
    }

    /**
     * Re-posts itself every second until simulationHandler is cleared.
     */
    private fun scheduleStaticCheck() {
        simulationHandler.postDelayed({
            checkStaticBodies()
            scheduleStaticCheck()
        }, 1000)
    }


    /**
     * Walks every body in the world; only dynamic bodies carrying MedalData have a view to move.
     */
    private fun syncMedalViews() {
        val world = physicsWorld ?: return
        var body = world.bodyList
        while (body != null) {
            if (body.type == BodyType.DYNAMIC) {
                val medalData = body.userData as? MedalData
                medalData?.let { data ->
                    val imageView = data.imageView

                    val pos = body.position
                    val angle = body.angle

                    val radiusPx = data.radiusPxField
                    // Body positions are centres in meters, while view x and y are top-left
                    // corners: a body at (2, 3) m with a 20 px radius puts the view at (80, 130).
                    val newX = pos.x * PIXELS_PER_METER - radiusPx
                    val newY = pos.y * PIXELS_PER_METER - radiusPx
                    val newRotation = Math.toDegrees(angle.toDouble()).toFloat()

                    // Skip view updates for sub-half-pixel / sub-half-degree changes
                    val positionChanged = data.lastPosX.isNaN() || abs(newX - data.lastPosX) > 0.5f || abs(newY - data.lastPosY) > 0.5f
                    // With a NaN last angle this compares false, but the NaN check on lastPosX
                    // already forces the first update.
                    val rotationChanged = abs(newRotation - data.lastAngleDeg) > 0.5f

                    if (positionChanged || rotationChanged) {
                        imageView.x = newX
                        imageView.y = newY
                        imageView.rotation = newRotation

                        data.lastPosX = newX
                        data.lastPosY = newY
                        data.lastAngleDeg = newRotation
                    }
                }
            }
            body = body.next
        }
    }
    /**
     * Runs at most once per 250 ms: callbacks at 0, 100 and 300 ms only act at 0 and 300. Each
     * dynamic body is woken and has its static flags and damping reset. The wall-level static
     * state is also cleared, so checkStaticBodies starts counting again.
     */
    private fun wakeDormantBodies() {
        val world = physicsWorld ?: return
        val nowTime = System.currentTimeMillis()

        if (nowTime - lastDrawTimeMs < 250) return
        lastDrawTimeMs = nowTime

        var woke = 0
        var body = world.bodyList
        while (body != null) {
            if (body.type == BodyType.DYNAMIC) {
                if (!body.isAwake) {
                    body.setAwake(true)
                    woke++
                }
                (body.userData as? MedalData)?.let { md ->
                    md.isStatic = false
                    md.staticCheckCount = 0
                }
                body.setLinearDamping(RESUME_DAMPING)
                body.setAngularDamping(RESUME_ANGULAR_DAMPING)
            }
            body = body.next
        }
        forceStatic = false
        staticSinceMs = 0
        staticCheckCount = 0
        lastMovementMs = System.currentTimeMillis()

        Logger2.log(TAG, "Awakened $woke dormant medals due to gravity change")
    }

    /**
     * Uses the same limits as the per-medal static test: 1 m/s linear and 0.1 rad/s angular.
     * Returns false with no world or no dynamic bodies.
     */
    private fun hasMovingMedal(): Boolean {
        var body = physicsWorld?.bodyList
        while (body != null) {
            if (body.type == BodyType.DYNAMIC &&
                (body.linearVelocity.length() >= 1f || abs(body.angularVelocity) >= 0.1f)) return true
            body = body.next
        }
        return false
    }

    /**
     * Runs every second once gravity is enabled. Order matters: first the no-activity shortcut,
     * then a 3 s wait after the last sensor update, then the per-medal pass that may put bodies to
     * sleep and finally freeze the whole wall.
     */
    private fun checkStaticBodies() {
        if (!gravityEnabled || physicsPaused) return

        val now = System.currentTimeMillis()
        if (forceStatic) return

        // Example: with the last movement at t, a check at t + 2500 in which every body is below
        // the limits switches straight to forceStatic, without the per-medal pass.
        if (lastMovementMs > 0 && now - lastMovementMs > noActivityTimeoutMs && !hasMovingMedal()) {
            Logger2.log(TAG, "No physics activity for ${noActivityTimeoutMs}ms, forcing static mode")
            forceStatic = true
            return
        }

        if (now - lastGravityUpdateMs < gravityStabilizeMs) {
            Logger2.log(TAG, "Waiting for gravity to stabilize, remaining: ${gravityStabilizeMs - (now - lastGravityUpdateMs)}ms")
            return
        }

        val world = physicsWorld ?: return
        var staticCount = 0
        var dynamicCount = 0
        var maxVelocity = 0f
        var maxAngularVelocity = 0f
        var allStatic = true

        var body = world.bodyList
        while (body != null) {
            if (body.type == BodyType.DYNAMIC) {
                dynamicCount++
                val medalData = body.userData as? MedalData
                medalData?.let { data ->
                    val velocity = body.linearVelocity.length()
                    val angularVelocity = abs(body.angularVelocity)

                    maxVelocity = maxOf(maxVelocity, velocity)
                    maxAngularVelocity = maxOf(maxAngularVelocity, angularVelocity)

                    // A medal must be quiet for staticThresholdCount (2) consecutive checks before
                    // it sleeps with damping 10. Any faster check resets its count and marks the
                    // wall as not all static.
                    if (velocity < 1f && angularVelocity < 0.1f) {
                        data.staticCheckCount++
                        if (data.staticCheckCount >= staticThresholdCount) {
                            if (!data.isStatic) {
                                data.isStatic = true
                                body.setAwake(false)
                                body.setLinearDamping(10f)
                                body.setAngularDamping(10f)
                                Logger2.log(TAG, "Medal ${data.medalId} entered static state with enhanced damping")
                            }
                            staticCount++
                        }
                    } else {
                        if (data.staticCheckCount > 0) {
                            Logger2.log(TAG, "Medal ${data.medalId} movement detected - velocity: $velocity, angular: $angularVelocity")
                            lastMovementMs = now
                        }
                        data.staticCheckCount = 0
                        data.isStatic = false
                        allStatic = false
                    }
                }
            }
            body = body.next
        }

        Logger2.log(TAG, "Static check: $staticCount/$dynamicCount static, maxVel: $maxVelocity, maxAngVel: $maxAngularVelocity")
        // Checks run one second apart, so a wall first seen fully static at t freezes at t + 1000,
        // when the count reaches 2; staticSinceMs applies the same limit by elapsed time.
        if (allStatic && staticCount == dynamicCount && dynamicCount > 0) {
            staticCheckCount++
            if (staticSinceMs == 0L) {
                staticSinceMs = now
                Logger2.log(TAG, "All medals entered static state, starting final countdown")
            }

            // Once settled long enough, stop every dynamic body and halt stepping
            if (staticCheckCount >= maxStaticCount || now - staticSinceMs > forceStaticDelayMs) {
                forceStatic = true
                Logger2.log(TAG, "Entering force static mode - all physics calculations stopped (continuous: $staticCheckCount, time: ${now - staticSinceMs}ms)")

                var stopBody = world.bodyList
                while (stopBody != null) {
                    if (stopBody.type == BodyType.DYNAMIC) {
                        stopBody.linearVelocity.setZero()
                        stopBody.setAngularVelocity(0f)
                        stopBody.setAwake(false)
                    }
                    stopBody = stopBody.next
                }
            }
        } else {
            staticSinceMs = 0
            staticCheckCount = 0
        }
    }

    /**
     * Example: 10 medals give 1.2, 11 give 1.15, and 26 or more give 0.95.
     */
    private fun countScale(n: Int): Float = when {
        n <= 10 -> COUNT_SCALE_1_10
        n <= 15 -> COUNT_SCALE_11_15
        n <= 20 -> COUNT_SCALE_16_20
        n <= 25 -> COUNT_SCALE_21_25
        else -> COUNT_SCALE_26_PLUS
    }

    /**
     * Returns without a world. The diameter is the base diameter times the level scale, at least 1
     * px, and the body starts above the view so it falls in.
     */
    private fun spawnMedal(
        medalImg: String,
        info: ClubMedalInfo?,
        index: Int,
        batchIndex: Int,
        indexInBatch: Int
    ) {
        val world = physicsWorld ?: return
        val displayLevel = (info?.level ?: 1).coerceIn(1, 5)
        // The fallback table applies only when the level is missing from levelScaleMap;
        // createMedals builds the map from the same medals before any spawn.
        val levelScale = levelScaleMap?.get(displayLevel)
            ?: when (displayLevel) {
                1 -> LEVEL_MIN_SCALE
                2 -> 0.85f
                3 -> 0.90f
                4 -> 0.95f
                5 -> LEVEL_MAX_SCALE
                else -> LEVEL_MIN_SCALE
            }
        val physicalSizePx = (baseDiameterPx * levelScale).coerceAtLeast(1f)
        Logger2.log(TAG, "Medal level=$displayLevel uses scale=$levelScale, base=$baseDiameterPx, diameter=$physicalSizePx")
        val radiusPx = physicalSizePx / 2f
        val imageView = FrescoImageView(context).apply {
            setImageURI(medalImg)
            setOnClickListener { view ->
                clickListener?.onClick(view)
            }
        }
        val layoutParams = LayoutParams(
            physicalSizePx.toInt(),
            physicalSizePx.toInt()
        )
        addView(imageView, layoutParams)
        val startX = randomDropX(batchIndex, indexInBatch, physicalSizePx.toInt())
        // Later batches start higher: with a 200 px medal, batch 2 starts at y = -200 - 2 * 200 *
        // 0.6 = -440.
        val batchOffset = batchIndex * physicalSizePx.toInt() * 0.6f
        val startY = -physicalSizePx.toInt() - batchOffset
        // startX and startY are the centre, so the view is offset by the radius to match
        // syncMedalViews.
        imageView.x = startX - radiusPx
        imageView.y = startY - radiusPx
        val bodyDef = BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(startX / PIXELS_PER_METER, startY / PIXELS_PER_METER)
        }
        world.createBody(bodyDef).apply {
            // Density and friction are set on top of the fixture definition the engine builds from
            // the pixel radius.
            createFixture(getPhysicsEngine().createBallFixtureDef(radiusPx).apply {
                density = 1.2f
                friction = 0.15f
            })
            // This link lets syncMedalViews, the static check and contact handling find the view
            // and flags for the body.
            userData = MedalData(
                imageView = imageView,
                medalId = index,
                radiusPxField = radiusPx
            )
        }

        Logger2.log(TAG, "Medal $index created at position: ($startX, $startY) - batch: $batchIndex, index: $indexInBatch, batchOffset: $batchOffset")
    }
    fun setInRecyclerView(value: Boolean) {
        inRecyclerView = value
        Logger2.log(TAG, "setInRecyclerView: $value")
    }

    /**
     * Keeps all state; the animator stops ticking and the static check returns early while paused.
     */
    fun pausePhysics() {
        physicsPaused = true
        gravityAnimator?.pause()
        Logger2.log(TAG, "Physics paused")
    }

    /**
     * Only acts when paused.
     */
    fun resumePhysics() {
        if (physicsPaused) {
            physicsPaused = false
            gravityAnimator?.resume()
            Logger2.log(TAG, "Physics resumed")
        }
    }

    fun setOnMedalClickListener(listener: OnClickListener?) {
        this.clickListener = listener
    }

    /**
     * True only when a sensor controller exists and reports itself available.
     */
    fun isSensorRegistered(): Boolean = sensorManager?.isAvailable() == true

    /**
     * Example: levels [3, 1, 3, 5] give {3: 1.0, 1: 0.95, 5: 0.90}. An empty list gives an empty
     * map, so spawnMedal uses its fallback table.
     */
    private fun buildLevelScaleMap(levels: List<Int>): Map<Int, Float> {
        if (levels.isEmpty()) return emptyMap()
        val scaleTemplate = listOf(1.0f, 0.95f, 0.90f, 0.85f, 0.80f)
        return levels.map { it.coerceIn(1, 5) }
            .distinct()
            .mapIndexed { i, lvl -> lvl to (scaleTemplate.getOrElse(i) { scaleTemplate.last() }) }
            .toMap()
    }

    /**
     * Example: width 1000 gives a 700 px zone starting at 150, split into 175 px segments, so
     * index 1 is centred at 412.5 with up to 52.5 px of random offset either way.
     */
    private fun randomDropX(batchIndex: Int, indexInBatch: Int, medalSizePx: Int): Float {
        val dropZoneWidth = width * DROP_ZONE_RATIO
        val startXOffset = (width - dropZoneWidth) / 2f

        val segmentWidth = dropZoneWidth / BATCH_SIZE
        val segmentCenter = startXOffset + (indexInBatch + 0.5f) * segmentWidth

        val randomOffset = (Math.random() * (segmentWidth * 0.3f) * 2 - segmentWidth * 0.3f).toFloat()
        val startX = segmentCenter + randomOffset

        Logger2.log(TAG, "Batch $batchIndex medal $indexInBatch: dropZone=$dropZoneWidth, segmentCenter=$segmentCenter, randomOffset=$randomOffset, startX=$startX")
        return startX
    }

    /**
     * Null arguments keep the current medals or config. Everything tied to the previous drop is
     * cleared in order: flags, pending posts, the animator and the views. The world is then
     * dropped, so initWorld and createMedals build a fresh one.
     */
    fun resetAndDropMedals(newMedals: List<ClubMedalInfo>?, newConfig: MedalLayoutConfig?) {
        if (newMedals != null) {
            val validMedals = newMedals.filterNotNull().filter { !it.medalImg.isNullOrBlank() }
            pendingMedals = validMedals
        }
        if (newConfig != null) {
            layoutConfig = newConfig
        }
        if (pendingMedals.isNullOrEmpty()) {
            Logger2.log(TAG, "resetAndAddMedals skipped: no pending medals")
            return
        }

        physicsPaused = false
        forceStatic = false
        gravityEnabled = false
        sensorReady = false
        sensorGravityEnabled = false
        // Sensor gravity goes back to off, so the new drop runs under the world's fixed gravity
        // until sensor gravity is re-enabled after its last batch.
        sensorManager?.setEnabled(false)
        gravityApplied = false
        staticSinceMs = 0
        lastMovementMs = 0
        staticCheckCount = 0
        medalsCreated = false

        mainHandler.removeCallbacksAndMessages(null)
        simulationHandler.removeCallbacksAndMessages(null)
        gravityAnimator?.cancel()
        gravityAnimator = null

        // Click listeners are cleared before the views are removed.
        for (i in 0 until childCount) {
            getChildAt(i)?.setOnClickListener(null)
        }
        removeAllViews()
        // Required, because initWorld returns early while a world exists.
        physicsWorld = null

        initWorld(width, height)
        createMedals()

        Logger2.log(TAG, "resetAndAddMedals executed: medals re-dropped with config=${layoutConfig}")
    }

    /**
     * Unlike onDetachedFromWindow, this drops the medals, views, world and pending posts, and
     * stops the sensor controller; a later size change would build a new, empty world.
     */
    fun destroy() {
        inRecyclerView = false

        pendingMedals = null
        medalsCreated = false

        for (i in 0 until childCount) {
            getChildAt(i)?.setOnClickListener(null)
        }
        clickListener = null
        removeAllViews()

        mainHandler.removeCallbacksAndMessages(null)
        simulationHandler.removeCallbacksAndMessages(null)

        gravityAnimator?.cancel()
        gravityAnimator = null
        physicsWorld = null

        sensorManager?.stop()

        Logger2.log(TAG, "PhysicsMedalWallView destroyed, all resources cleared")
    }

    /**
     * Per-body state held as the body's userData. lastPosX, lastPosY and lastAngleDeg start as NaN
     * so the first sync always positions the view.
     */
    private data class MedalData(
        val imageView: FrescoImageView,
        var lastVelocity: Vec2 = org.jbox2d.common.Vec2(0f, 0f),
        var isStatic: Boolean = false,
        var staticCheckCount: Int = 0,
        val medalId: Int = 0,
        val radiusPxField: Float = 0f,
        var lastPosX: Float = Float.NaN,
        var lastPosY: Float = Float.NaN,
        var lastAngleDeg: Float = Float.NaN
    )
}
