/*
 * Shows a card holding a bar chart of labeled integer amounts. Every constructor runs setupChart,
 * which inflates the layout into the card, stores the chart in barChart and sets its touch, drag
 * and scale behavior once. setChartData and getBarChart rely on that field, so data can only be
 * given after construction. Each setChartData call builds one bar per amount and restyles the
 * legend and axes, and setRadiusMsg writes a line of text into the same layout.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionBarOverlayLayout;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.veltelix.turnkeyagent.R;

import java.util.ArrayList;

public class BarChartCard extends CardView
{

    /**
     * Set by setupChart from the inflated layout and used by setChartData and getBarChart; it has
     * package access, so other classes in this package can read it too.
     */
    BarChart barChart;

    public BarChartCard(Context context)
    {
        super(context);
        setupChart();
    }

    public BarChartCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupChart();
    }

    public BarChartCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setupChart();
    }

    private void setupChart()
    {
        // View.inflate with this as root attaches the layout's views to the card itself, which is
        // why findViewById on the card finds the chart next.
        this.inflate(getContext(), R.layout.histogram_card_layout, this);
        this.setLayoutParams(new ActionBarOverlayLayout.LayoutParams(ActionBarOverlayLayout.LayoutParams.MATCH_PARENT, ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT));

        //Save the bar chart
        barChart = (BarChart) this.findViewById(R.id.histogram_bar_chart);
        // set a description for the chart
        barChart.setDescription("");
        // So we have no data, now what?
        barChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        barChart.setTouchEnabled(true);

        // enable scalling and dragging
        barChart.setDragDecelerationFrictionCoef(0.9f);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerDragEnabled(true);
        // With pinch zoom off, the X and Y scales can be zoomed separately rather than together.
        barChart.setPinchZoom(false);
        barChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Cotton));

    }

    public void setRadiusMsg(String message)
    {
        // The view is looked up again on each call and its text replaced.
        TextView radiusMsg = (TextView)findViewById(R.id.textViewRadiusValue);
        radiusMsg.setText(message);
    }



    public final void setChartData(ArrayList<String> labels, ArrayList<Integer> amounts)
    {

        // create Entry instance for each amount and its index:
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        // Amounts and labels pair by index: amount i becomes a bar at x index i, and labels.get(i)
        // names it on the X axis. For labels [A, B] and amounts [3, 5] the chart gets bars of
        // height 3 and 5 at positions 0 and 1.
        for (int i = 0; i < amounts.size(); i++)
        {
            BarEntry Entry = new BarEntry(amounts.get(i), i);
            yVals.add(Entry);
        }

        // create a dataset by passing the yVals above
        BarDataSet set = new BarDataSet(yVals, "DataSet");
        // 35 percent of each bar's slot is left as a gap between bars.
        set.setBarSpacePercent(35f);

        // store the bar dataset in a bar dataset
        BarData data = new BarData(labels, set);
        data.setValueTextSize(10f);

        // sets the data object to be displayed on the barChart
        barChart.setData(data);
        // The bars animate in along the X axis over 2500 ms.
        barChart.animateX(2500);

        // configure the legend
        Legend l = barChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // The typeface is read from the app's assets on every call and shared by the legend and
        // the X axis labels.
        Typeface mTfLight = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "fonts/Avenir.ttc");

        l.setTypeface(mTfLight);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

        // configure the XAxis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        // configure the YAxis
        YAxis left = barChart.getAxisLeft();
        // The left axis starts at 0 and keeps 15 percent of its range free above the tallest bar;
        // the right axis is hidden below, so only the left one shows values.
        left.setAxisMinValue(0f);
        left.setSpaceTop(15f);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);

        YAxis right = barChart.getAxisRight();
        right.setEnabled(false);

    }

    /**
     * Gives callers the chart found in setupChart so they can change settings not covered here.
     */
    public BarChart getBarChart() {
        return barChart;
    }
}
