/*
 * Adapts ChannelAdapter to a phone schedule list in which tapping the live row toggles its detail
 * panel and tapping any other row opens SchedulePopUpFragment for that schedule inside
 * OnlineHomeActivity. onBindLive keeps references to the live row's detail views and resets the
 * toggle to open, so the live-row branch of onItemClick relies on a bind of that row having
 * happened first.
 */
package it.evrinex.playrai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.SchedulePopUpFragment;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.palimpsest.Palimpsest;

public class SchedulerAdapterForSmartphone extends ChannelAdapter {

    /**
     * True while the live row's detail panel is shown; each live bind sets it back to true.
     */
    private boolean openDetail;
    private TextView subTitle;
    private View detailLayout;
    private ImageView btnDetail;

    public SchedulerAdapterForSmartphone(RaiConnectivityManager raiConnectivityManager, Palimpsest palimpsest, Palimpsest.Chip chip) {
        super(raiConnectivityManager, palimpsest, chip);
    }

    @Override
    protected void onBindLive(BaseRecycleViewAdapterWithHolder.ViewHolder holder, Schedule schedule) {
        super.onBindLive(holder, schedule);
        openDetail = true;

        detailLayout = holder.get(R.id.detail_layout);
        btnDetail = holder.getImageView(R.id.detail_btn);
        subTitle = holder.getTextView(R.id.live_subtitle);
    }

    @Override
    protected void onItemClick(View view, int position, boolean isFocus){
        // View types are layout ids, so this compares against the live-row layout.
        if(getItemViewType(position) == R.layout.adapter_guide_tv_s_live){
            if(openDetail){
                // Collapsing hides the detail, shows the one-line subtitle and deactivates the
                // button; the else branch does the reverse.
                detailLayout.setVisibility(View.GONE);
                subTitle.setVisibility(View.VISIBLE);
                btnDetail.setActivated(false);
                openDetail = false;
            }else{
                detailLayout.setVisibility(View.VISIBLE);
                subTitle.setVisibility(View.INVISIBLE);
                btnDetail.setActivated(true);
                openDetail = true;
            }
        }else{
            ((OnlineHomeActivity)view.getContext()).addContentFragment(SchedulePopUpFragment.class, SchedulePopUpFragment.createArguments(scheduleForChannel.getSchedule(position)));
        }
    }
}
