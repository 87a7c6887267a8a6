package com.lanvivik.appclicklas.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Shared view and network helpers. They live in a companion object, so they are called as
 * Utils.x(view), and the View extensions can be imported from Utils.Companion.
 */
class Utils {
    companion object {

        /**
         * Height animations last 300 ms; the press effect uses a shorter 50 ms.
         */
        private const val ANIMATION_DURATION = 300L
        private const val PUSH_DOWN_SCALE = 0.95f

        /**
         * True when the active network is connected. Callers open WithoutConnectionActivity or show
         * the no-connection error when this is false.
         */
        @Suppress("DEPRECATION")
        fun verifyNetwork(context: Context): Boolean {
            // `applicationContext` keeps the service lookup from holding on to an Activity.
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return connectivityManager?.activeNetworkInfo?.isConnected == true
        }

        /**
         * Shrinks the view a little while it is pressed. The listener returns false, so click
         * listeners still fire.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun setPushDownAnimation(view: View) {
            view.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> v.animate().scaleX(PUSH_DOWN_SCALE).scaleY(PUSH_DOWN_SCALE).setDuration(50L).start()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(50L).start()
                }
                false
            }
        }

        /**
         * Both functions compile to `setPushDownAnimation(View)` on the JVM, so this one needs a
         * different name.
         */
        @JvmName("setPushDownAnimationExt")
        fun View.setPushDownAnimation() {
            setPushDownAnimation(this)
        }

        /**
         * Shows a GONE view by growing it from zero to its measured height. The view is VISIBLE
         * from the start and ends with a wrap_content height.
         */
        fun expand(view: View) {
            // Measured at the parent's width so wrapping text gets its real height. A parent not
            // laid out yet gives an unconstrained width.
            val parentWidth = (view.parent as? View)?.width ?: 0
            val widthSpec = if (parentWidth > 0)
                View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            else
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val targetHeight = view.measuredHeight

            // Height is set before VISIBLE, so the view never flashes at full height.
            view.layoutParams.height = 1
            view.visibility = View.VISIBLE
            animateHeight(view, 1, targetHeight) {
                // Back to wrap_content, so later content changes resize the view.
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.requestLayout()
            }
        }

        /**
         * Renamed for the JVM for the same reason as `setPushDownAnimationExt`.
         */
        @JvmName("expandExt")
        fun View.expand() {
            expand(this)
        }

        /**
         * Shrinks the view from its current height to zero and then leaves it GONE with a
         * wrap_content height, ready for the next expand.
         */
        fun collapse(view: View) {
            // Starts from the last measured height. A view never laid out starts at 0, waits the
            // duration, then hides.
            animateHeight(view, view.measuredHeight, 0) {
                view.visibility = View.GONE
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.requestLayout()
            }
        }

        /**
         * Renamed for the JVM for the same reason as `setPushDownAnimationExt`.
         */
        @JvmName("collapseExt")
        fun View.collapse() {
            collapse(this)
        }

        private fun animateHeight(view: View, from: Int, to: Int, onEnd: () -> Unit) {
            view.clearAnimation()
            val animator = ValueAnimator.ofInt(from, to)
            animator.duration = ANIMATION_DURATION
            animator.addUpdateListener {
                // Every frame sets the height and asks for a new layout, so siblings move along
                // with it.
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            animator.start()
        }

        /**
         * Darkens the button background while pressed. It returns false, so click listeners still
         * fire.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun buttonEffect(button: View) {
            button.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // `SRC_ATOP` tints only the pixels the background draws. A view without a
                        // background gets no effect.
                        v.background?.setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP)
                        // Redrawn now, so the tint shows while the finger is still down.
                        v.invalidate()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.background?.clearColorFilter()
                        v.invalidate()
                    }
                }
                false
            }
        }

        /**
         * yyyy-MM-dd (server) to dd/MM/yyyy (screen).
         */
        fun formatDate(date: String): String = ConvertDate().serverToDefault(date)
    }
}
