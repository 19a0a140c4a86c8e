/*
 * Lists the view model's useful schedule times, one row per set point. Each slot runs from its own
 * time to the next point's time, and the last one runs to 24:00. The mode label comes from the
 * schedule_house_modes array, indexed by the set bit of the mode byte or by 4 when the byte is
 * 0xFF; for 0xFF the temperature is added. The delete button shows in delete mode and sends the
 * point to the delete event, and a row tap selects the point for editing.
 */
package com.cydenex.mCamView2.ThermostatSchedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.RoomScheduleDetailViewModel;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;

import java.util.List;
import java.util.Locale;

/**
 * The selected day's set points as time slots ("07:00 ~ 09:30", mode). A tap edits the slot; in
 * delete mode each row shows a delete button that asks the page to delete it.
 */
public class ScheduleTimesAdapter extends RecyclerView.Adapter<ScheduleTimesAdapter.Holder> {
    private final RoomScheduleDetailViewModel viewModel;

    public ScheduleTimesAdapter(RoomScheduleDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView timeRange;
        final TextView modeText;
        final View deleteBtn;

        Holder(View itemView) {
            super(itemView);
            timeRange = itemView.findViewById(R.id.timeRange);
            modeText = itemView.findViewById(R.id.modeText);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_time_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The list is read from the view model on every bind, as in getItemCount.
        List<SetPointInfo> points = viewModel.getUsefulScheduleTime();
        SetPointInfo point = points.get(position);
        // A slot ends where the next one begins. For points at 07:00 and 09:30, the rows read
        // "07:00 ~ 09:30" and "09:30 ~ 24:00".
        SetPointInfo next = position + 1 < points.size() ? points.get(position + 1) : null;
        holder.timeRange.setText(String.format(Locale.US, "%02d:%02d ~ %02d:%02d", point.getHour(), point.getMin(),
                next == null ? 24 : next.getHour(), next == null ? 0 : next.getMin()));
        String[] modes = holder.itemView.getResources().getStringArray(R.array.schedule_house_modes);
        // Masked to 0..255, so a negative byte value still compares with 0xFF.
        int mode = point.getHouseMode() & 0xFF;
        // For a single-bit mode, the index is that bit's position, so 0x04 gives 2. Mode 0 gives
        // 32, which finds no label.
        int index = mode == 0xFF ? 4 : Integer.numberOfTrailingZeros(mode);
        // An index beyond the array gives an empty label instead of an exception.
        String label = index < modes.length ? modes[index] : "";
        if (mode == 0xFF) {
            // The low byte of the temperature, followed by °C for scale 0 and °F for any other
            // scale; 22 on scale 0 shows " 22°C".
            label += " " + (point.getTemperature() & 0xFF) + (viewModel.getScheduleInfo().getTemperatureScale() == 0 ? "°C" : "°F");
        }
        holder.modeText.setText(label);
        // Read per bind, so switching delete mode needs the rows rebound.
        holder.deleteBtn.setVisibility(viewModel.isDeleteMode() ? View.VISIBLE : View.GONE);
        holder.deleteBtn.setOnClickListener(v -> viewModel.getOnDeleteSetPointInfoEvent().setValue(point));
        holder.itemView.setOnClickListener(v -> viewModel.setSelectedSetPointInfoForEditMode(point));
    }

    @Override
    public int getItemCount() {
        return viewModel.getUsefulScheduleTime().size();
    }
}
