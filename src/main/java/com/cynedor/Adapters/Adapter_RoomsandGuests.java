/*
 * Binds a list of guest rooms to rows where the user sets an adult count and a child count, picks
 * an age for up to two children, and removes any room except the first. onBindViewHolder first
 * draws a row from its Model_GuestRoom. It then attaches click listeners that write straight back
 * into that same model object, so the list passed to the constructor is the state the hosting
 * activity reads. Each age-button tap calls ResetAll1 or ResetAll2 to clear that child's buttons
 * before highlighting one, so only one age is highlighted per child. Removing a room is handed to
 * Activity_SelectGuest, so the adapter must be built with that activity.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Hotels.Activity_SelectGuest;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.R;

import java.util.List;

/**
 * RecyclerView adapter with a single view type; each item is a layout_guest_hotel_selector row
 * that holds one room's counts and its child-age pickers.
 */
public class Adapter_RoomsandGuests extends RecyclerView.Adapter<Adapter_RoomsandGuests.MyViewHolder> {

    /**
     * This is the same list object the constructor received. Edits made by the click listeners
     * land on its elements, and getItemCount reports its size.
     */
    private List<Model_GuestRoom> RoomList;
    /**
     * Used to load strings and drawables, and cast to Activity_SelectGuest when a room is removed.
     * Passing any other Activity makes the remove click throw ClassCastException.
     */
    private Activity mContext;


    /**
     * Caches every view a row needs so binding does not repeat findViewById. A holder is reused
     * for other rooms, which is why binding resets both age rows before drawing.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * txt_RemoveRoom is a text view that acts as a button; binding shows it only for positions
         * after 0.
         */
        TextView txt_RoomsId,txt_AdultsCounts,txt_ChildrenCounts,txt_RemoveRoom;
        ImageView bt_AdultsCountsMinus,bt_AdultsCountsPlus,bt_ChildrenCountsMinus,bt_ChildrenCountsPlus;
        /**
         * Each HorizontalScrollView holds one child's age buttons and is shown or hidden together
         * with its txt_child label; every visibility change here toggles the pair as one.
         */
        HorizontalScrollView HSV_Child1,HSV_Child2;
        TextView txt_child1,txt_child2;
        /**
         * One button per age from 3 to 12 for the first child; the suffix is the age that the
         * matching listener stores with setAgeofChild1.
         */
        TextView Child1_3,Child1_4,Child1_5,Child1_6,Child1_7,Child1_8,Child1_9,Child1_10,Child1_11,Child1_12;
        /**
         * The second child's age buttons, laid out the same way and stored with setAgeofChild2.
         */
        TextView Child2_3,Child2_4,Child2_5,Child2_6,Child2_7,Child2_8,Child2_9,Child2_10,Child2_11,Child2_12;

        /**
         * Looks up each view by id once per holder. An id missing from the layout leaves its field
         * null, and binding fails later when it touches that field.
         */
        MyViewHolder(View view) {
            super(view);
            txt_RoomsId = (TextView) view.findViewById(R.id.txt_RoomsId);
            txt_AdultsCounts = (TextView) view.findViewById(R.id.txt_AdultsCounts);
            txt_ChildrenCounts = (TextView) view.findViewById(R.id.txt_ChildrenCounts);
            bt_AdultsCountsMinus = (ImageView) view.findViewById(R.id.bt_AdultsCountsMinus);
            bt_AdultsCountsPlus = (ImageView) view.findViewById(R.id.bt_AdultsCountsPlus);
            bt_ChildrenCountsMinus = (ImageView) view.findViewById(R.id.bt_ChildrenCountsMinus);
            bt_ChildrenCountsPlus = (ImageView) view.findViewById(R.id.bt_ChildrenCountsPlus);
            txt_RemoveRoom = (TextView) view.findViewById(R.id.txt_RemoveRoom);
            HSV_Child1 = (HorizontalScrollView) view.findViewById(R.id.HSV_Child1);
            HSV_Child2 = (HorizontalScrollView) view.findViewById(R.id.HSV_Child2);
            txt_child1 = (TextView) view.findViewById(R.id.txt_child1);
            txt_child2 = (TextView) view.findViewById(R.id.txt_child2);
            Child1_3 = view.findViewById(R.id.Child1_3);
            Child1_4 = view.findViewById(R.id.Child1_4);
            Child1_5 = view.findViewById(R.id.Child1_5);
            Child1_6 = view.findViewById(R.id.Child1_6);
            Child1_7 = view.findViewById(R.id.Child1_7);
            Child1_8 = view.findViewById(R.id.Child1_8);
            Child1_9 = view.findViewById(R.id.Child1_9);
            Child1_10 = view.findViewById(R.id.Child1_10);
            Child1_11 = view.findViewById(R.id.Child1_11);
            Child1_12 = view.findViewById(R.id.Child1_12);
            Child2_3 = view.findViewById(R.id.Child2_3);
            Child2_4 = view.findViewById(R.id.Child2_4);
            Child2_5 = view.findViewById(R.id.Child2_5);
            Child2_6 = view.findViewById(R.id.Child2_6);
            Child2_7 = view.findViewById(R.id.Child2_7);
            Child2_8 = view.findViewById(R.id.Child2_8);
            Child2_9 = view.findViewById(R.id.Child2_9);
            Child2_10 = view.findViewById(R.id.Child2_10);
            Child2_11 = view.findViewById(R.id.Child2_11);
            Child2_12 = view.findViewById(R.id.Child2_12);
        }
    }


    /**
     * Keeps the list reference as given rather than copying it. Rooms added or removed by the
     * caller appear only once the adapter is notified of the change.
     */
    public Adapter_RoomsandGuests(Activity mContext, List<Model_GuestRoom> Lst) {
        this.RoomList = Lst;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the layout's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_guest_hotel_selector, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every listener below closes over this object, so a tap changes the room at the bound
        // position directly inside RoomList.
        final Model_GuestRoom Guestmodel = RoomList.get(position);

        // The first room can never be removed
        if(position == 0){
            holder.txt_RemoveRoom.setVisibility(View.GONE);
        }else{
            holder.txt_RemoveRoom.setVisibility(View.VISIBLE);
        }

        // Each label joins the localized word and the count with a space, for example the Adult
        // string followed by " 2".
        holder.txt_AdultsCounts.setText(mContext.getResources().getString(R.string.Adult)+" "+Guestmodel.getAdultcount());
        holder.txt_ChildrenCounts.setText(mContext.getResources().getString(R.string.Child)+" "+Guestmodel.getChildcount());
        // Both age rows start hidden and cleared, so a reused holder shows nothing from another room.
        holder.HSV_Child1.setVisibility(View.GONE);
        holder.txt_child1.setVisibility(View.GONE);
        holder.HSV_Child2.setVisibility(View.GONE);
        holder.txt_child2.setVisibility(View.GONE);
        ResetAll1(holder);
        ResetAll2(holder);
        // With one child only the first age row becomes visible; the second stays hidden because
        // of the reset above.
        if(Guestmodel.getChildcount() > 0){
            holder.HSV_Child1.setVisibility(View.VISIBLE);
            holder.txt_child1.setVisibility(View.VISIBLE);


            // Only ages 3 to 12 have buttons. Any other stored age matches no branch and leaves
            // no button highlighted.
            if(Guestmodel.getAgeofChild1() == 3) {
                ResetAll1(holder);
                // The selected look is white text plus the bt_guest_selector drawable. ResetAll1
                // removes it from the other nine buttons of this row.
                holder.Child1_3.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_3.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 4) {
                ResetAll1(holder);
                holder.Child1_4.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_4.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 5) {
                ResetAll1(holder);
                holder.Child1_5.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_5.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 6) {
                ResetAll1(holder);
                holder.Child1_6.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_6.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 7) {
                ResetAll1(holder);
                holder.Child1_7.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_7.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 8) {
                ResetAll1(holder);
                holder.Child1_8.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_8.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 9) {
                ResetAll1(holder);
                holder.Child1_9.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_9.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 10) {
                ResetAll1(holder);
                holder.Child1_10.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_10.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 11) {
                ResetAll1(holder);
                holder.Child1_11.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_11.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild1() == 12) {
                ResetAll1(holder);
                holder.Child1_12.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_12.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }
        }
        // With two children both rows show. The first row's highlight was already set by the block
        // above, since a count above 1 is also above 0.
        if(Guestmodel.getChildcount() > 1){
            holder.HSV_Child1.setVisibility(View.VISIBLE);
            holder.txt_child1.setVisibility(View.VISIBLE);
            holder.HSV_Child2.setVisibility(View.VISIBLE);
            holder.txt_child2.setVisibility(View.VISIBLE);

            // The second child's age is matched the same way, from 3 to 12, and anything else
            // highlights nothing.
            if(Guestmodel.getAgeofChild2() == 3) {
                ResetAll2(holder);
                holder.Child2_3.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_3.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 4) {
                ResetAll2(holder);
                holder.Child2_4.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_4.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 5) {
                ResetAll2(holder);
                holder.Child2_5.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_5.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 6) {
                ResetAll2(holder);
                holder.Child2_6.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_6.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 7) {
                ResetAll2(holder);
                holder.Child2_7.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_7.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 8) {
                ResetAll2(holder);
                holder.Child2_8.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_8.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 9) {
                ResetAll2(holder);
                holder.Child2_9.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_9.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 10) {
                ResetAll2(holder);
                holder.Child2_10.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_10.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 11) {
                ResetAll2(holder);
                holder.Child2_11.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_11.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }else if(Guestmodel.getAgeofChild2() == 12) {
                ResetAll2(holder);
                holder.Child2_12.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_12.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
            }

        }

        // Passes this row's bound position to RemoveRooms on the hosting activity, which owns the
        // change to the list and the adapter.
        holder.txt_RemoveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_SelectGuest)mContext).RemoveRooms(position);
            }
        });

        holder.bt_AdultsCountsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adults stay between 1 and 3. At 3 a tap does nothing, and the label is left as
                // it was.
                if(Guestmodel.getAdultcount() < 3) {
                    Guestmodel.setAdultcount(Guestmodel.getAdultcount() + 1);
                    // Only this row's label is rewritten; nothing asks RecyclerView to rebind, so
                    // the row's other views keep their state.
                    holder.txt_AdultsCounts.setText(mContext.getResources().getString(R.string.Adult) + " " + Guestmodel.getAdultcount());
                }
            }
        });

        holder.bt_AdultsCountsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 1, so these buttons never take a room below one adult; for
                // example, 2 becomes 1 and then stays at 1.
                if(Guestmodel.getAdultcount() > 1) {
                    Guestmodel.setAdultcount(Guestmodel.getAdultcount() - 1);
                    holder.txt_AdultsCounts.setText(mContext.getResources().getString(R.string.Adult) + " " + Guestmodel.getAdultcount());
                }
            }
        });

        // Raises the child count to at most 2, then redraws row visibility from the new count. For
        // example, 1 becomes 2 and both age rows appear.
        holder.bt_ChildrenCountsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Guestmodel.getChildcount() < 2) {
                    Guestmodel.setChildcount(Guestmodel.getChildcount() + 1);
                    holder.txt_ChildrenCounts.setText(mContext.getResources().getString(R.string.Child) + " " + Guestmodel.getChildcount());
                }
                // Visibility is recomputed even when the count was already 2 and did not change.
                // The else branch hides both rows for any count other than 1 or 2.
                if(Guestmodel.getChildcount() == 1){
                    holder.HSV_Child1.setVisibility(View.VISIBLE);
                    holder.txt_child1.setVisibility(View.VISIBLE);
                    holder.HSV_Child2.setVisibility(View.GONE);
                    holder.txt_child2.setVisibility(View.GONE);
                }else if(Guestmodel.getChildcount() == 2){
                    holder.HSV_Child2.setVisibility(View.VISIBLE);
                    holder.txt_child2.setVisibility(View.VISIBLE);
                    holder.HSV_Child1.setVisibility(View.VISIBLE);
                    holder.txt_child1.setVisibility(View.VISIBLE);
                }else{
                    holder.HSV_Child2.setVisibility(View.GONE);
                    holder.txt_child2.setVisibility(View.GONE);
                    holder.HSV_Child1.setVisibility(View.GONE);
                    holder.txt_child1.setVisibility(View.GONE);
                }
            }
        });

        // Lowers the child count to no less than 0, then applies the same visibility rules. For
        // example, 2 becomes 1 and the second age row hides.
        holder.bt_ChildrenCountsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the count changes. The stored age of a dropped child and its button
                // highlight are left as they were, so raising the count again shows the earlier
                // choice, both in the hidden views and on a later rebind.
                if(Guestmodel.getChildcount() > 0) {
                    Guestmodel.setChildcount(Guestmodel.getChildcount() - 1);
                    holder.txt_ChildrenCounts.setText(mContext.getResources().getString(R.string.Child) + " " + Guestmodel.getChildcount());
                }
                // The else branch covers a count of 0 after the decrement, which hides both age
                // rows and their labels.
                if(Guestmodel.getChildcount() == 1){
                    holder.HSV_Child1.setVisibility(View.VISIBLE);
                    holder.txt_child1.setVisibility(View.VISIBLE);
                    holder.HSV_Child2.setVisibility(View.GONE);
                    holder.txt_child2.setVisibility(View.GONE);
            	}else if(Guestmodel.getChildcount() == 2){
                    holder.HSV_Child2.setVisibility(View.VISIBLE);
                    holder.txt_child2.setVisibility(View.VISIBLE);
                    holder.HSV_Child1.setVisibility(View.VISIBLE);
                    holder.txt_child1.setVisibility(View.VISIBLE);
            	}else{
                    holder.HSV_Child2.setVisibility(View.GONE);
                    holder.txt_child2.setVisibility(View.GONE);
                    holder.HSV_Child1.setVisibility(View.GONE);
                    holder.txt_child1.setVisibility(View.GONE);
            	}

            }
        });

        // Each age button follows the same steps: clear the whole first-child row, highlight
        // itself, then store its age in the model. Because the row is cleared first, tapping a new
        // age moves the highlight rather than adding a second one.
        holder.Child1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_3.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_3.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                // The stored value is the number in the button's name, here 3. onBindViewHolder
                // reads it back to restore the highlight when the row is drawn again.
                Guestmodel.setAgeofChild1(3);
            }
        });

        holder.Child1_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_4.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_4.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(4);
            }
        });

        holder.Child1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_5.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_5.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(5);
            }
        });

        holder.Child1_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_6.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_6.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(6);
            }
        });

        holder.Child1_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_7.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_7.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(7);
            }
        });

        holder.Child1_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_8.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_8.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(8);
            }
        });

        holder.Child1_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_9.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_9.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(9);
            }
        });

        holder.Child1_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_10.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_10.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(10);
            }
        });

        holder.Child1_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_11.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_11.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(11);
            }
        });

        holder.Child1_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll1(holder);
                holder.Child1_12.setTextColor(Color.parseColor("#ffffff"));
                holder.Child1_12.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild1(12);
            }
        });

        // Same pattern for the second child's row. It calls only ResetAll2, so the first child's
        // selection is left untouched.
        holder.Child2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_3.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_3.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                // Mirrors setAgeofChild1 for the second child. Binding restores this highlight
                // only while the child count is above 1.
                Guestmodel.setAgeofChild2(3);
            }
        });

        holder.Child2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_4.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_4.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(4);
            }
        });

        holder.Child2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_5.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_5.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(5);
            }
        });

        holder.Child2_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_6.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_6.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(6);
            }
        });

        holder.Child2_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_7.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_7.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(7);
            }
        });

        holder.Child2_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_8.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_8.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(8);
            }
        });

        holder.Child2_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_9.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_9.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(9);
            }
        });

        holder.Child2_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_10.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_10.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(10);
            }
        });

        holder.Child2_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_11.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_11.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(11);
            }
        });

        holder.Child2_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll2(holder);
                holder.Child2_12.setTextColor(Color.parseColor("#ffffff"));
                holder.Child2_12.setBackground(mContext.getResources().getDrawable(R.drawable.bt_guest_selector));
                Guestmodel.setAgeofChild2(12);
            }
        });
    }

    /**
     * Returns all ten first-child age buttons to black text and replaces the background set on
     * selection with the result of Drawable.createFromPath for the given string. Callers run this
     * before highlighting one button, so at most one button in the row looks selected.
     */
    public void ResetAll1 (final MyViewHolder holder){
        holder.Child1_3.setTextColor(Color.parseColor("#000000"));
        holder.Child1_3.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_4.setTextColor(Color.parseColor("#000000"));
        holder.Child1_4.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_5.setTextColor(Color.parseColor("#000000"));
        holder.Child1_5.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_6.setTextColor(Color.parseColor("#000000"));
        holder.Child1_6.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_7.setTextColor(Color.parseColor("#000000"));
        holder.Child1_7.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_8.setTextColor(Color.parseColor("#000000"));
        holder.Child1_8.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_9.setTextColor(Color.parseColor("#000000"));
        holder.Child1_9.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_10.setTextColor(Color.parseColor("#000000"));
        holder.Child1_10.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_11.setTextColor(Color.parseColor("#000000"));
        holder.Child1_11.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child1_12.setTextColor(Color.parseColor("#000000"));
        holder.Child1_12.setBackground(Drawable.createFromPath("#00000000"));

    }

    /**
     * Same reset for the second child's ten buttons. It is kept separate so that clearing one
     * child's row never touches the other's.
     */
    public void ResetAll2 (final MyViewHolder holder){
        holder.Child2_3.setTextColor(Color.parseColor("#000000"));
        holder.Child2_3.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_4.setTextColor(Color.parseColor("#000000"));
        holder.Child2_4.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_5.setTextColor(Color.parseColor("#000000"));
        holder.Child2_5.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_6.setTextColor(Color.parseColor("#000000"));
        holder.Child2_6.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_7.setTextColor(Color.parseColor("#000000"));
        holder.Child2_7.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_8.setTextColor(Color.parseColor("#000000"));
        holder.Child2_8.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_9.setTextColor(Color.parseColor("#000000"));
        holder.Child2_9.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_10.setTextColor(Color.parseColor("#000000"));
        holder.Child2_10.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_11.setTextColor(Color.parseColor("#000000"));
        holder.Child2_11.setBackground(Drawable.createFromPath("#00000000"));
        holder.Child2_12.setTextColor(Color.parseColor("#000000"));
        holder.Child2_12.setBackground(Drawable.createFromPath("#00000000"));
    }

    /**
     * The row count follows RoomList directly, so an empty list shows no rows and therefore no
     * first room.
     */
    @Override
    public int getItemCount() {
        return RoomList.size();
    }
}
