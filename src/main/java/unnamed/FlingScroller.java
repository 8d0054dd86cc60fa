/*
 * Computes a decelerating horizontal fling. fling takes a start position and velocity, derives
 * duration and distance from a logarithmic friction model, clamps the end to [0, maxX] and pins Y
 * to 0. Each call to update then moves currX by elapsed time along a 101-point distance table
 * built once in the static block. update reports completion through its return value.
 * abortAnimation jumps straight to the end. With flywheel set, a new fling in the same direction
 * adds the speed still left from the running one.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
  /**
   * ln(0.78)/ln(0.9), about 2.358. The spline helpers use it as the exponent linking the log term
   * to duration and distance.
   */
  private static float decelerationRatio;
  /**
   * Fraction of total distance covered at time fraction i/100, for i from 0 to 100. Entry 100 is
   * pinned to 1 so the fling lands exactly on its end.
   */
  private static final float[] splinePositions;
  public float deceleration;
  int startX;
  int finalX;
  public int currX;
  float deltaX;
  private int mode;
  private int startY;
  private int finalY;
  private int minY;
  private int maxY;
  private int minX;
  private int maxX;
  private int currY;
  private long startTime;
  private int duration;
  private float invDuration;
  private float deltaY;
  private float initialVelocity;
  private float currVelocity;
  private int flingDistance;
  public float flingFriction = ViewConfiguration.getScrollFriction();
  /**
   * Starts true, so update returns false until the first fling.
   */
  boolean finished = true;
  private boolean flywheel;
  private float gravityCoeff;
  private final Interpolator interpolator = new ViscousInterpolator();
  /**
   * Display density times 160, for example 480 on a density-3 screen. It scales every deceleration
   * value into pixels.
   */
  private final float physicalCoeff;

  static {
    float xMin = 0.0f;
    float yMin = 0.0f;
    splinePositions = new float[101];

    // xMin and yMin live outside this loop and are never reset. Each alpha is larger than the
    // last, so its solution lies above the previous one and the bisection interval keeps
    // shrinking.
    for (int i = 0; i < 100; i++) {
      float alpha = i / 100.0f;
      float xMax = 1.0f;
      float x;
      float oneMinusX;
      float coef;
      float cube;

      // Bisection on the spline until its x matches alpha
      while (true) {
        x = (xMax - xMin) / 2.0f + xMin;
        oneMinusX = 1.0f - x;
        coef = x * 3.0f * oneMinusX;
        cube = x * x * x;
        float xPred = (0.175f * oneMinusX + 0.35000002f * x) * coef + cube;
        if (Math.abs(xPred - alpha) < 1.0E-5D) {
          break;
        }

        if (xPred > alpha) {
          xMax = x;
        } else {
          xMin = x;
        }
      }
      // Evaluates the distance curve at the x whose time curve equals alpha, so entry i is the
      // distance fraction reached at time i/100.
      splinePositions[i] = coef * (oneMinusX * 0.5f + x) + cube;

      // The time curve is solved too; only its lower bound carries over to the next step
      float yMax = 1.0f;
      while (true) {
        float y = (yMax - yMin) / 2.0f + yMin;
        float oneMinusY = 1.0f - y;
        float yPred = y * 3.0f * oneMinusY * (oneMinusY * 0.5f + y) + y * y * y;
        if (Math.abs(yPred - alpha) < 1.0E-5D) {
          break;
        }

        if (yPred > alpha) {
          yMax = y;
        } else {
          yMin = y;
        }
      }
    }

    splinePositions[100] = 1.0f;
    decelerationRatio = (float) (Math.log(0.78D) / Math.log(0.9D));
  }

  public FlingScroller(Context context, boolean flywheel) {
    this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F;
    // deceleration uses the system scroll friction, while gravityCoeff uses a fixed 0.84; both
    // pass through physicalDeceleration.
    this.deceleration = this.physicalDeceleration(ViewConfiguration.getScrollFriction());
    this.flywheel = flywheel;
    this.gravityCoeff = this.physicalDeceleration(0.84F);
  }

  /**
   * Linear in gravity. At density 3 with gravity 0.84 this gives 480 × 386.0878 × 0.84, about
   * 155,671.
   */
  public final float physicalDeceleration(float gravity) {
    return this.physicalCoeff * 386.0878F * gravity;
  }

  /**
   * In fling mode it returns the speed last computed by update. Otherwise it decays
   * initialVelocity linearly by deceleration times elapsed milliseconds over 2000.
   */
  private float getCurrentVelocity() {
    if (this.mode == 1) {
      return this.currVelocity;
    } else {
      int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
      return this.initialVelocity - this.deceleration * (float) timePassed / 2000.0F;
    }
  }

  /**
   * Returns false only when already finished. The frame that reaches the end still returns true,
   * so the caller sees the final position.
   */
  public final boolean update() {
    if (this.finished) {
      return false;
    } else {
      int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
      if (timePassed < this.duration) {
        label34:
        {
          switch (this.mode) {
            default:
              break label34;
            case 0:
              // Mode 0 passes the elapsed-time fraction through the viscous interpolator and
              // scales the stored deltas by the result.
              float sc = (float) timePassed * this.invDuration;
              sc = this.interpolator.getInterpolation(sc);
              this.currY = this.startY + Math.round(this.deltaY * sc);
              this.currX = this.startX + Math.round(this.deltaX * sc);
              break;
            case 1:
              // Linear interpolation in the table: at t = 0.505, index is 50 and the slope is
              // (pos[51] − pos[50]) / 0.01. distanceCoef then becomes pos[50] + 0.005 × slope.
              float t = (float) timePassed / (float) this.duration;
              int index = (int) (100.0F * t);
              float distanceCoef = 1.0F;
              float velocityCoef = 0.0F;
              // Keeps index + 1 inside the 101 entries. Past that point the coefficients stay at
              // full distance and zero speed.
              if (index < 100) {
                float t_inf = (float) index / 100.0F;
                float t_sup = (float) (index + 1) / 100.0F;
                float d_inf = splinePositions[index];
                float d_sup = splinePositions[index + 1];
                velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                distanceCoef = d_inf + (t - t_inf) * velocityCoef;
              }

              // Converts the table slope to pixels per second: slope × total distance / duration
              // in ms × 1000.
              this.currVelocity = velocityCoef * (float) this.flingDistance / (float) this.duration * 1000.0F;
              this.currY = this.startY + Math.round(distanceCoef * (float) (this.finalY - this.startY));
              this.currY = Math.min(this.currY, this.maxY);
              this.currY = Math.max(this.currY, this.minY);
              this.currX = this.startX + Math.round(distanceCoef * (float) (this.finalX - this.startX));
              this.currX = Math.min(this.currX, this.maxX);
              this.currX = Math.max(this.currX, this.minX);
              // When finalX was clamped to maxX, currX reaches it early through the clamp. The
              // fling then finishes before its duration runs out.
              if (this.currY == this.finalY && this.currX == this.finalX) {
                this.finished = true;
              }
          }
        }
      } else {
        // Once time is up, snap to the end whatever the table gave.
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
      }

      return true;
    }
  }

  /**
   * Parameter order is startX, velocityY, velocityX, maxX.
   */
  public final void fling(int startX, int velocityY, int velocityX, int maxX) {
    // fling always sets startY and finalY to 0, so distanceY is 0 and oldVelocityY is zero, which
    // passes the first sign test. If the X signs match, the speeds add: 1000 px/s still moving
    // plus a new 2000 gives 3000, and velocityY is replaced by 0. A zero-length previous fling
    // gives NaN here, which fails both tests, so no merge happens.
    if (this.flywheel && !this.finished) {
      float oldVel = this.getCurrentVelocity();
      float distanceY = this.finalY - this.startY;
      float distanceX = this.finalX - this.startX;
      float segMag = (float) Math.hypot(distanceY, distanceX);
      float oldVelocityY = distanceY / segMag * oldVel;
      float oldVelocityX = distanceX / segMag * oldVel;
      if (Math.signum(0.0F) == Math.signum(oldVelocityY)) {
        float currentVelocityX = velocityX;
        if (Math.signum(currentVelocityX) == Math.signum(oldVelocityX)) {
          velocityY = (int) (oldVelocityY + 0.0F);
          velocityX = (int) (currentVelocityX + oldVelocityX);
        }
      }
    }

    this.mode = 1;
    this.finished = false;
    // The magnitude of both components drives duration and distance, and coeffX then takes the X
    // share. For velocityY 3000 and velocityX 4000, velocity is 5000 and coeffX is 0.8.
    float velocity = (float) Math.hypot(velocityY, velocityX);
    this.initialVelocity = velocity;
    this.duration = this.getSplineFlingDuration(velocity);
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startY = 0;
    this.startX = startX;
    // At zero velocity the coefficients fall back to 1 to avoid dividing by zero. The log of zero
    // is negative infinity, so duration and distance both become 0 and the next update snaps to
    // the end and finishes.
    float coeffY = velocity == 0.0F ? 1.0F : (float) velocityY / velocity;
    float coeffX = velocity != 0.0F ? (float) velocityX / velocity : 1.0F;
    double totalDistance = this.getSplineFlingDistance(velocity);
    this.flingDistance = (int) ((double) Math.signum(velocity) * totalDistance);
    // Y is confined to [0, 0] and X to [0, maxX]. finalY therefore always ends at 0 and finalX
    // never leaves that range.
    this.minY = 0;
    this.maxY = 0;
    this.minX = 0;
    this.maxX = maxX;
    this.finalY = (int) Math.round((double) coeffY * totalDistance);
    this.finalY = Math.min(this.finalY, this.maxY);
    this.finalY = Math.max(this.finalY, this.minY);
    this.finalX = startX + (int) Math.round(totalDistance * (double) coeffX);
    this.finalX = Math.min(this.finalX, this.maxX);
    this.finalX = Math.max(this.finalX, this.minX);
  }

  /**
   * Log of |v| × 0.35 over friction × gravityCoeff. With friction 0.015 at density 3 the divisor
   * is about 2335, so 4000 px/s gives ln(1400/2335), about −0.512.
   */
  private double getSplineDeceleration(float velocity) {
    return Math.log(Math.abs(velocity) * 0.35F / (this.flingFriction * this.gravityCoeff));
  }

  /**
   * Duration in ms is exp(l / (ratio − 1)) × 1000. For the 4000 px/s case that is exp(−0.377),
   * about 0.686, giving 686 ms.
   */
  final int getSplineFlingDuration(float velocity) {
    double l = getSplineDeceleration(velocity);
    return (int) (Math.exp(l / ((double) decelerationRatio - 1.0D)) * 1000.0D);
  }

  /**
   * Distance is friction × gravityCoeff × exp(ratio / (ratio − 1) × l). For the 4000 px/s case
   * that is 2335 × exp(−0.888), about 961 px.
   */
  private double getSplineFlingDistance(float velocity) {
    double l = this.getSplineDeceleration(velocity);
    double decelMinusOne = (double) decelerationRatio - 1.0D;
    return (double) (this.flingFriction * this.gravityCoeff) * Math.exp((double) decelerationRatio / decelMinusOne * l);
  }

  /**
   * Jumps to the final position and marks the fling finished, so the next update returns false.
   */
  public final void abortAnimation() {
    this.currY = this.finalY;
    this.currX = this.finalX;
    this.finished = true;
  }
}
