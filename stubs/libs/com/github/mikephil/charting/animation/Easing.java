// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: Easing, the
// easing named in Chart.animateY(int, EasingOption). The stand-in draws charts without animation.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
