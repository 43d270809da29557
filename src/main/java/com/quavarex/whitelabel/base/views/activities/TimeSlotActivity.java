package com.quavarex.whitelabel.base.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.TimeSlot;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.TimeSlotCloseListener;
import app.ui.listeners.TimeSlotConfirmListener;
import app.ui.listeners.TimeSlotItemClickListener;
import app.util.AppUtils;

/**
 * Lists the slots passed in "time_slot"; the tapped one is returned under "time_slot" on confirm.
 */
public class TimeSlotActivity extends AppCompatActivity {
    public List<TimeSlot> timeSlots;
    public TimeSlot selectedTimeSlot;

    public static List<TimeSlot> getTimeSlots(TimeSlotActivity a) {
        return a.timeSlots;
    }

    public static TimeSlot getSelectedTimeSlot(TimeSlotActivity a) {
        return a.selectedTimeSlot;
    }

    public static void setSelectedTimeSlot(TimeSlotActivity a, TimeSlot timeSlot) {
        a.selectedTimeSlot = timeSlot;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_slot);
        timeSlots = (List<TimeSlot>) getIntent().getSerializableExtra("time_slot");
        if (timeSlots == null) timeSlots = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (TimeSlot slot : timeSlots) {
            labels.add(String.format("%s - %s", AppUtils.to12HourTime(slot.startTimeStr), AppUtils.to12HourTime(slot.endTimeStr)));
        }
        ListView listView = findViewById(R.id.time_slot_list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setOnItemClickListener(new TimeSlotItemClickListener(this));
        findViewById(R.id.time_slot_apply).setOnClickListener(new TimeSlotConfirmListener(this));
        findViewById(R.id.time_slot_transparent_view).setOnClickListener(new TimeSlotCloseListener(this));
    }
}
