/*
 * Lists contests in a RecyclerView, grouped under an "active" header and a "finished" header.
 * setItems wraps each ContestListItem in a ContestViewModel, sorts the list with sortContestList,
 * and flattens it into data. In data, header entries and contest rows are mixed. getItemViewType
 * tells them apart by class, and each view holder casts the entry it is given. Tapping a contest
 * row posts an OpenContestDetailScreenEvent on the default EventBus.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.Domain.contest.ContestViewModel;
import com.jalrario.ultimatefanandroid.events.OpenContestDetailScreenEvent;
import com.jalrario.ultimatefanandroid.home.ui.RowContest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContestsAdapter extends RecyclerView.Adapter<ContestsAdapter.ContestViewHolder> {

    private static final int VIEW_TYPE_REGULAR = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * data is the flattened display list, one entry per adapter position; items keeps the sorted
     * contests so they can be sorted again and re-flattened later.
     */
    private List<ContestListItemViewModel> data = new ArrayList<>();
    private ArrayList<ContestViewModel> items = new ArrayList<>();

    @Override
    public ContestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.general_header_row, parent, false);
            return new ContestActiveHeaderViewHolder(view);
        }
        RowContest view = (RowContest) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contest, parent, false);
        return new ContestItemViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ContestViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a contest row is treated as a header, which is what
        // onCreateViewHolder and the holders' casts rely on.
        return (data.get(position) instanceof ContestListItemContestViewModel) ? VIEW_TYPE_REGULAR : VIEW_TYPE_HEADER;
    }

    public void setItems(List<ContestListItem> contestsList) {
        items.clear();
        for (int i = 0; i < contestsList.size(); i++) {
            items.add(new ContestViewModel(contestsList.get(i)));
        }
        sortContestList(items);
        populateListItems(items);
    }

    /**
     * Each header is added at most once, right before the first contest of its kind. Example:
     * sorted [active A, active B, ended C] becomes [active header, A, B, finished header, C]. An
     * empty input leaves data empty, with no headers.
     */
    private void populateListItems(List<ContestViewModel> items) {
        data.clear();
        boolean addActiveHeader = false;
        boolean addFinishedHeader = false;

        for (int i = 0; i < items.size(); i++) {
            if (!addActiveHeader) {
                if (items.get(i).isContestActive()) {
                    data.add(new ContestItemHeaderViewModel(R.string.active_contest_title));
                    addActiveHeader = true;
                }
            }
            if (!addFinishedHeader) {
                if (!items.get(i).isContestActive()) {
                    data.add(new ContestItemHeaderViewModel(R.string.finished));
                    addFinishedHeader = true;
                }
            }
            data.add(new ContestListItemContestViewModel(items.get(i)));
        }
    }

    /**
     * Empty common base that lets headers and contest rows share one list.
     */
    private class ContestListItemViewModel {

    }

    private class ContestItemHeaderViewModel extends ContestListItemViewModel {
        @StringRes
        int titleResId;

        public ContestItemHeaderViewModel(@StringRes int titleId) {
            this.titleResId = titleId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    private class ContestListItemContestViewModel extends ContestListItemViewModel {
        private final ContestViewModel contestVM;

        public ContestListItemContestViewModel(ContestViewModel contest) {
            contestVM = contest;
        }

        public ContestViewModel getContestVM() {
            return contestVM;
        }
    }

    /**
     * Attaches the participant to the first contest row whose id matches and then stops. It
     * neither re-sorts nor redraws; sortContestList() reorders afterwards.
     */
    public void membershipResolved(ContestListItem contest, ContestParticipant currentUserParticipant) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof ContestListItemContestViewModel) {
                if (((ContestListItemContestViewModel) data.get(i)).getContestVM().getContestListItem().getId() == contest.getId()) {
                    ((ContestListItemContestViewModel) data.get(i)).getContestVM().setUserParticipant(currentUserParticipant);
                    break;
                }
            }
        }
    }

    /**
     * Sort contest list to shaw active, new contest first according to there to date.
     *
     * @param items
     */
    public void sortContestList(List<ContestViewModel> items) {
        // Keys in order: contests ending later than now come before ended ones. Next, participants
        // come before unknown participation (null), which comes before non-participants.
        // Next, paid comes before free. Last, the earlier end date comes first.
        Collections.sort(items, new Comparator<ContestViewModel>() {
            @Override
            public int compare(ContestViewModel lhs, ContestViewModel rhs) {
                // When both contests end after now, or both before, neither branch returns and the
                // next sort keys decide.
                if (lhs.getContestListItem().getToDt().isAfterNow() && rhs.getContestListItem().getToDt().isBeforeNow()) {
                    return -1;
                } else if (lhs.getContestListItem().getToDt().isBeforeNow() && rhs.getContestListItem().getToDt().isAfterNow()) {
                    return 1;
                }
                int lhsRank = participationRank(lhs.isParticipant());
                int rhsRank = participationRank(rhs.isParticipant());
                if (lhsRank != rhsRank) {
                    return lhsRank < rhsRank ? -1 : 1;
                }
                if (lhs.getContestListItem().getPrice() != 0 && rhs.getContestListItem().getPrice() == 0) {
                    return -1;
                } else if (lhs.getContestListItem().getPrice() == 0 && rhs.getContestListItem().getPrice() != 0) {
                    return 1;
                } else {
                    // Final tie-break compares end dates in ascending order, so the contest ending
                    // soonest comes first.
                    return lhs.getContestListItem().getToDt().compareTo(rhs.getContestListItem().getToDt());
                }

            }
        });
    }

    /**
     * Maps participation for sorting: true gives 0, null gives 1, false gives 2, so lower ranks
     * sort first.
     */
    private static int participationRank(Boolean participant) {
        if (participant == null) {
            return 1;
        }
        return participant ? 0 : 2;
    }

    /**
     * Re-sorts the stored contests and rebuilds the rows, for example after membershipResolved has
     * changed a participation value.
     */
    public void sortContestList() {
        sortContestList(items);
        populateListItems(items);
    }

    private static class ContestItemViewHolder extends ContestViewHolder {
        private final RowContest contestRow;

        public ContestItemViewHolder(RowContest contestRow) {
            super(contestRow);

            this.contestRow = contestRow;
        }

        @Override
        public void bindData(ContestListItemViewModel data) {
            // The cast holds because only contest rows get VIEW_TYPE_REGULAR. The click listener
            // is replaced on every bind, so it always posts the contest shown at that moment.
            final ContestViewModel contestVM = ((ContestListItemContestViewModel) data).getContestVM();
            contestRow.setContest(contestVM);
            contestRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new OpenContestDetailScreenEvent(contestVM));
                }
            });
        }
    }

    private class ContestActiveHeaderViewHolder extends ContestViewHolder {
        private final TextView textView;

        public ContestActiveHeaderViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }

        @Override
        public void bindData(ContestListItemViewModel data) {
            // The stored value is a string resource id, so setText resolves it from the view's
            // resources.
            textView.setText(((ContestItemHeaderViewModel) data).getTitleResId());
        }
    }

    /**
     * Common holder type, so onBindViewHolder can call bindData without knowing which kind of row
     * it is binding.
     */
    public abstract static class ContestViewHolder extends RecyclerView.ViewHolder {

        public ContestViewHolder(View itemView) {
            super(itemView);
        }


        abstract void bindData(ContestListItemViewModel data);
    }
}
