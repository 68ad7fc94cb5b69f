/*
 * Shows a fixed sales line chart with MPAndroidChart, along with a sign-up button. onCreateView
 * styles the chart, loads five hard-coded monthly sale counts into one data set and labels the x
 * axis by month. It styles the legend and axes with a font from assets and wires the button to
 * OpenPlansClickListener, which opens the subscription plans.
 */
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public final class SalesChartFragment extends BaseFragment {
    private LineChart salesChart;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_agent_advertising, container, false);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        salesChart = (LineChart) rootView.findViewById(R.id.demoLineChart);
        salesChart.setDescription("");
        // This text shows only when the chart has no data, and data is always set further down.
        salesChart.setNoDataTextDescription("You need to provide data for the chart.");

        salesChart.setTouchEnabled(true);

        // A friction of 0.9 keeps the chart coasting for a while after a fling; 0 would stop it at
        // once.
        salesChart.setDragDecelerationFrictionCoef(0.9f);

        salesChart.setDragEnabled(true);
        salesChart.setScaleEnabled(true);
        salesChart.setDrawGridBackground(false);
        salesChart.setHighlightPerDragEnabled(true);

        salesChart.setPinchZoom(true);

        salesChart.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));

        ArrayList<Entry> yVals = new ArrayList<>();

        // Each Entry takes a value and the x index it sits on, running from 5 sales at Jan to 17
        // at May.
        yVals.add(new Entry(5.0f, 0));
        yVals.add(new Entry(8.0f, 1));
        yVals.add(new Entry(12.0f, 2));
        yVals.add(new Entry(14.0f, 3));
        yVals.add(new Entry(17.0f, 4));

        // create a dataset and give it a label
        LineDataSet set1 = new LineDataSet(yVals, "Number of Sales");

        set1.setColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        set1.setCircleColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        set1.setLineWidth(5.0f);
        set1.setCircleSize(8.0f);
        // An alpha of 65 out of 255 gives the fill about a quarter opacity.
        set1.setFillAlpha(65);
        set1.setValueTextSize(18.0f);
        set1.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        set1.setHighLightColor(Color.rgb(244, 117, 117));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // There are six labels for five entries, so Jun gets an axis label but no point.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add(0, "Jan");
        xVals.add(1, "Feb");
        xVals.add(2, "Mar");
        xVals.add(3, "Apr");
        xVals.add(4, "May");
        xVals.add(5, "Jun");
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // set data
        salesChart.setData(data);
        salesChart.animateX(2500);

        Legend l = salesChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        Typeface tf;
        // createFromAsset throws a RuntimeException if the font file is missing from assets, so
        // the screen would fail to build.
        tf = Typeface.createFromAsset(getHostActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");

        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.black));

        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);

        XAxis xAxis = salesChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = salesChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // A maximum of 20 leaves headroom above the highest value, 17. With setStartAtZero(false),
        // the bottom of the axis follows the data instead of being pinned at 0.
        leftAxis.setAxisMaxValue(20f);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = salesChart.getAxisRight();
        rightAxis.setTypeface(tf);
        // The label colour matches the Cotton background, so the right axis labels blend into it,
        // while this axis keeps the same cap of 20 as the left.
        rightAxis.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));
        rightAxis.setAxisMaxValue(20f);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(false);

        Button signupButton = (Button) rootView.findViewById(R.id.buttonSignup);
        signupButton.setOnClickListener(new OpenPlansClickListener(this));

        return rootView;
    }
}
