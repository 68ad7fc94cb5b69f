package com.veltelix.turnkeyagent;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

/**
 * Shows a fixed sample sales line chart and a sign-up button that opens the subscription plans.
 */
public final class SalesChartFragment extends BaseFragment {
    private LineChart salesChart;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_agent_advertising, container, false);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        salesChart = (LineChart) rootView.findViewById(R.id.demoLineChart);
        salesChart.setDescription("");
        salesChart.setNoDataTextDescription("You need to provide data for the chart.");

        salesChart.setTouchEnabled(true);

        salesChart.setDragDecelerationFrictionCoef(0.9f);

        salesChart.setDragEnabled(true);
        salesChart.setScaleEnabled(true);
        salesChart.setDrawGridBackground(false);
        salesChart.setHighlightPerDragEnabled(true);

        salesChart.setPinchZoom(true);

        // getHostActivity() must already be attached here, since every colour lookup in this
        // method needs its context.
        salesChart.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));

        // Five fixed sample points, with integer second arguments 0 to 4.
        ArrayList<com.github.mikephil.charting.d.h> yVals = new ArrayList<>();

        yVals.add(new com.github.mikephil.charting.d.h(5.0f, 0));
        yVals.add(new com.github.mikephil.charting.d.h(8.0f, 1));
        yVals.add(new com.github.mikephil.charting.d.h(12.0f, 2));
        yVals.add(new com.github.mikephil.charting.d.h(14.0f, 3));
        yVals.add(new com.github.mikephil.charting.d.h(17.0f, 4));

        // create a dataset and give it a label
        com.github.mikephil.charting.d.j set1 = new com.github.mikephil.charting.d.j(yVals, "Number of Sales");

        set1.d(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        set1.f(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        set1.c(5.0f);
        set1.b(8.0f);
        set1.B = 65;
        set1.a(18.0f);
        set1.A = ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen);
        set1.a(Color.rgb(244, 117, 117));

        ArrayList<com.github.mikephil.charting.d.j> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // Six labels at positions 0 to 5. The sample points above use integer arguments 0 to 4
        // only, so "Jun" has no matching point.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add(0, "Jan");
        xVals.add(1, "Feb");
        xVals.add(2, "Mar");
        xVals.add(3, "Apr");
        xVals.add(4, "May");
        xVals.add(5, "Jun");
        // create a data object with the datasets
        com.github.mikephil.charting.d.i data = new com.github.mikephil.charting.d.i(xVals, dataSets);

        // set data
        salesChart.setData(data);
        salesChart.s();

        com.github.mikephil.charting.c.c_2 l = salesChart.getLegend();
        l.h = com.github.mikephil.charting.c.c_2.b_2.c;

        Typeface tf;
        // The font must exist at assets/fonts/Avenir.ttc. createFromAsset throws at runtime if it
        // cannot build the typeface, which would fail view creation.
        tf = Typeface.createFromAsset(getHostActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");

        l.a(tf);
        l.j();
        l.a(ContextCompat.getColor(getHostActivity(), R.color.black));

        l.f = com.github.mikephil.charting.c.c_2.c_3.h;

        com.github.mikephil.charting.c.f xAxis = salesChart.getXAxis();
        xAxis.a(tf);
        xAxis.j();
        xAxis.a(ContextCompat.getColor(getHostActivity(), R.color.black));
        xAxis.a(false);
        xAxis.z = com.github.mikephil.charting.c.f.a_2.b;
        xAxis.b(true);

        // Both value axes get the same typeface and the same 20f argument. They differ only in the
        // colour call.
        com.github.mikephil.charting.c.g leftAxis = salesChart.getAxisLeft();
        leftAxis.a(tf);
        leftAxis.a(com.github.mikephil.charting.j.a_2.a());
        leftAxis.a(20f);
        leftAxis.u();
        leftAxis.a(false);

        com.github.mikephil.charting.c.g rightAxis = salesChart.getAxisRight();
        rightAxis.a(tf);
        // The right axis is coloured Cotton, the same colour as the chart background set above.
        rightAxis.a(ContextCompat.getColor(getHostActivity(), R.color.Cotton));
        rightAxis.a(20f);
        rightAxis.u();
        rightAxis.a(false);

        // The layout must contain R.id.buttonSignup, or this lookup returns null and the next call
        // throws.
        Button signupButton = (Button) rootView.findViewById(R.id.buttonSignup);
        View.OnClickListener listener = new OpenPlansClickListener(this);

        signupButton.setOnClickListener(listener);

        return rootView;
    }
}
