/*
 * Collects a hotel-stay search (check-in date, nights, rooms, and adults and children per room)
 * and passes it to AcNovotelRoomSearchResults. onCreate binds the views and wires plus and minus
 * image buttons that step numbers kept as text in EditText fields, so each click reads its counter
 * back with Integer.parseInt. The date dialog writes into myCalendar, and updateLabel turns that
 * into the dd-MM-yyyy string myCheckinDate, which the search button requires. On search,
 * addNumberOfNightsToCheckinDate derives the departure date from that string and the nights field,
 * and all values travel as Intent extras.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AcNovotelBooking extends Activity {

    /**
     * Shared by the date dialog and updateLabel. It starts at the current date and time, and the
     * dialog opens on it. onDateSet overwrites only its year, month and day, so the next opening
     * of the dialog shows the last pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    private Button btnCheckInDate, btnSearchForRooms;

    //rooms and night selectors
    private EditText edNumberOfRooms, edNumberOfNights;

    //Room 1 guest selectors
    private EditText edRoom1Adult, edRoom1Child;

    //Room 2 guest selectors
    private EditText edRoom2Adult, edRoom2Child;

    //Room 3 guest selectors
    private EditText edRoom3Adult, edRoom3Child;

    //Room 4 guest selectors
    private EditText edRoom4Adult, edRoom4Child;

    //      Room containers
    private LinearLayout llRoom1, llRoom2, llRoom3, llRoom4;

    //      rooms and nights selectors
    private ImageView ivNumberOfRoomsReduce, ivNumberOfRoomsIncrease, ivNumberOfNightsReduce, ivNumberOfNightsIncrease;

    //      Room 1 selectors
    private ImageView ivRoom1AdultReduce, ivRoom1AdultIncrease, ivRoom1ChildReduce, ivRoom1ChildIncrease;

    //      Room 2 selectors
    private ImageView ivRoom2AdultReduce, ivRoom2AdultIncrease, ivRoom2ChildReduce, ivRoom2ChildIncrease;

    //      Room 3 selectors
    private ImageView ivRoom3AdultReduce, ivRoom3AdultIncrease, ivRoom3ChildReduce, ivRoom3ChildIncrease;

    //      Room 4 selectors
    private ImageView ivRoom4AdultReduce, ivRoom4AdultIncrease, ivRoom4ChildReduce, ivRoom4ChildIncrease;

    /**
     * myCheckinDate stays null until a date is picked. The search button tests that null to refuse
     * a search without a check-in date.
     */
    private String myCheckinDate, myCheckOutDate;

    private int room1ChildCount = 0, room1AdultCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below looks up views inside it.
        setContentView(R.layout.ac_novotel_hotel_booking);
        // A new stay starts without the promo code of an earlier booking.
        Constant.promo_code = "";

        btnCheckInDate = (Button) findViewById(R.id.btnCheckInDate);
        btnSearchForRooms = (Button) findViewById(R.id.btnSearchForRooms);

        ivNumberOfRoomsIncrease = (ImageView) findViewById(R.id.ivNumberOfRoomsIncrease);
        ivNumberOfNightsIncrease = (ImageView) findViewById(R.id.ivNumberOfNightsIncrease);
        ivNumberOfRoomsReduce = (ImageView) findViewById(R.id.ivNumberOfRoomsReduce);
        ivNumberOfNightsReduce = (ImageView) findViewById(R.id.ivNumberOfNightsReduce);

        ivRoom1AdultReduce = (ImageView) findViewById(R.id.ivRoom1AdultReduce);
        ivRoom2AdultReduce = (ImageView) findViewById(R.id.ivRoom2AdultReduce);
        ivRoom3AdultReduce = (ImageView) findViewById(R.id.ivRoom3AdultReduce);
        ivRoom4AdultReduce = (ImageView) findViewById(R.id.ivRoom4AdultReduce);

        ivRoom1ChildReduce = (ImageView) findViewById(R.id.ivRoom1ChildReduce);
        ivRoom2ChildReduce = (ImageView) findViewById(R.id.ivRoom2ChildReduce);
        ivRoom3ChildReduce = (ImageView) findViewById(R.id.ivRoom3ChildReduce);
        ivRoom4ChildReduce = (ImageView) findViewById(R.id.ivRoom4ChildReduce);

        ivRoom1AdultIncrease = (ImageView) findViewById(R.id.ivRoom1AdultIncrease);
        ivRoom2AdultIncrease = (ImageView) findViewById(R.id.ivRoom2AdultIncrease);
        ivRoom3AdultIncrease = (ImageView) findViewById(R.id.ivRoom3AdultIncrease);
        ivRoom4AdultIncrease = (ImageView) findViewById(R.id.ivRoom4AdultIncrease);

        ivRoom1ChildIncrease = (ImageView) findViewById(R.id.ivRoom1ChildIncrease);
        ivRoom2ChildIncrease = (ImageView) findViewById(R.id.ivRoom2ChildIncrease);
        ivRoom3ChildIncrease = (ImageView) findViewById(R.id.ivRoom3ChildIncrease);
        ivRoom4ChildIncrease = (ImageView) findViewById(R.id.ivRoom4ChildIncrease);

        // Each minus handler reads its field and, only when the value is not 0, writes back one
        // less, so these buttons never take a count below 0. The handlers use edRoom fields that
        // are assigned further down in onCreate. That works because a click can only arrive after
        // onCreate returns.
        ivRoom1AdultReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so
                // each counter field must always hold an integer, starting with its text from the
                // layout.
                if (Integer.parseInt(edRoom1Adult.getText().toString()) != 0) {
                    // Concatenating with "" turns the new int into text for setText; the field
                    // itself is the only store of the count.
                    edRoom1Adult.setText("" + (Integer.parseInt(edRoom1Adult.getText().toString()) - 1));
                }
            }
        });

        ivRoom2AdultReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom2Adult.getText().toString()) != 0) {
                    edRoom2Adult.setText("" + (Integer.parseInt(edRoom2Adult.getText().toString()) - 1));
                }
            }
        });

        ivRoom3AdultReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom3Adult.getText().toString()) != 0) {
                    edRoom3Adult.setText("" + (Integer.parseInt(edRoom3Adult.getText().toString()) - 1));
                }
            }
        });

        ivRoom4AdultReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom4Adult.getText().toString()) != 0) {
                    edRoom4Adult.setText("" + (Integer.parseInt(edRoom4Adult.getText().toString()) - 1));
                }
            }
        });

        ivRoom1ChildReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom1Child.getText().toString()) != 0) {
                    edRoom1Child.setText("" + (Integer.parseInt(edRoom1Child.getText().toString()) - 1));
                }
            }
        });

        ivRoom2ChildReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom2Child.getText().toString()) != 0) {
                    edRoom2Child.setText("" + (Integer.parseInt(edRoom2Child.getText().toString()) - 1));
                }
            }
        });

        ivRoom3ChildReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom3Child.getText().toString()) != 0) {
                    edRoom3Child.setText("" + (Integer.parseInt(edRoom3Child.getText().toString()) - 1));
                }
            }
        });

        ivRoom4ChildReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom4Child.getText().toString()) != 0) {
                    edRoom4Child.setText("" + (Integer.parseInt(edRoom4Child.getText().toString()) - 1));
                }
            }
        });

        // Each adult plus handler checks the room's adults plus children before adding. The test
        // is "<= 3" on the total before the increment, so the total can reach 4. For example, with
        // 2 adults and 1 child (total 3) one more adult is allowed, giving 4; at 4 the click does
        // nothing.
        ivRoom1AdultIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom1Child.getText().toString())
                        +
                        Integer.parseInt(edRoom1Adult.getText().toString())
                        <=
                        3
                        ) {
                    // Only the adult count grows here; the child count is read for the limit but
                    // left unchanged.
                    edRoom1Adult.setText("" + (Integer.parseInt(edRoom1Adult.getText().toString()) + 1));
                }
            }
        });

        ivRoom2AdultIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom2Child.getText().toString())
                        +
                        Integer.parseInt(edRoom2Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom2Adult.setText("" + (Integer.parseInt(edRoom2Adult.getText().toString()) + 1));
                }
            }
        });

        ivRoom3AdultIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom3Child.getText().toString())
                        +
                        Integer.parseInt(edRoom3Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom3Adult.setText("" + (Integer.parseInt(edRoom3Adult.getText().toString()) + 1));
                }
            }
        });

        ivRoom4AdultIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom4Child.getText().toString())
                        +
                        Integer.parseInt(edRoom4Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom4Adult.setText("" + (Integer.parseInt(edRoom4Adult.getText().toString()) + 1));
                }
            }
        });

        // Children are checked against the same shared total as adults, so the limit of 4 applies
        // to the room as a whole, not to each count separately.
        ivRoom1ChildIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom1Child.getText().toString())
                        +
                        Integer.parseInt(edRoom1Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom1Child.setText("" + (Integer.parseInt(edRoom1Child.getText().toString()) + 1));
                }
            }
        });

        ivRoom2ChildIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom2Child.getText().toString())
                        +
                        Integer.parseInt(edRoom2Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom2Child.setText("" + (Integer.parseInt(edRoom2Child.getText().toString()) + 1));
                }
            }
        });

        ivRoom3ChildIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom3Child.getText().toString())
                        +
                        Integer.parseInt(edRoom3Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom3Child.setText("" + (Integer.parseInt(edRoom3Child.getText().toString()) + 1));
                }
            }
        });

        ivRoom4ChildIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edRoom4Child.getText().toString())
                        +
                        Integer.parseInt(edRoom4Adult.getText().toString())
                        <=
                        3
                        ) {
                    edRoom4Child.setText("" + (Integer.parseInt(edRoom4Child.getText().toString()) + 1));
                }
            }
        });

        // These lookups only need to finish before the first click, since the handlers above read
        // the fields only when a button is pressed.
        edRoom1Adult = (EditText) findViewById(R.id.edRoom1Adult);
        edRoom2Adult = (EditText) findViewById(R.id.edRoom2Adult);
        edRoom3Adult = (EditText) findViewById(R.id.edRoom3Adult);
        edRoom4Adult = (EditText) findViewById(R.id.edRoom4Adult);

        edRoom1Child = (EditText) findViewById(R.id.edRoom1Child);
        edRoom2Child = (EditText) findViewById(R.id.edRoom2Child);
        edRoom3Child = (EditText) findViewById(R.id.edRoom3Child);
        edRoom4Child = (EditText) findViewById(R.id.edRoom4Child);

        edNumberOfNights = (EditText) findViewById(R.id.edNumberOfNights);
        edNumberOfRooms = (EditText) findViewById(R.id.edNumberOfRooms);

        llRoom1 = (LinearLayout) findViewById(R.id.llRoom1);
        llRoom2 = (LinearLayout) findViewById(R.id.llRoom2);
        llRoom3 = (LinearLayout) findViewById(R.id.llRoom3);
        llRoom4 = (LinearLayout) findViewById(R.id.llRoom4);

        // All four room containers start hidden, whatever the rooms field shows. They change only
        // when a rooms button calls setVisibility.
        llRoom1.setVisibility(View.GONE);
        llRoom2.setVisibility(View.GONE);
        llRoom3.setVisibility(View.GONE);
        llRoom4.setVisibility(View.GONE);


        // date picker dialog
        btnCheckInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePickerDialog takes a zero-based month, the same form that Calendar.MONTH
                // returns, so no adjustment is needed. Choosing a date calls the date listener
                // below.
                new DatePickerDialog(AcNovotelBooking.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ivNumberOfNightsIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses the step when the value is already above 1, so from 0 or 1 the count can
                // rise to at most 2, which matches the message.
                if (Integer.parseInt(edNumberOfNights.getText().toString()) > 1) {
                    Constant.generateSimpleDialogBox("You can book rooms for a maximum of 2 nights", AcNovotelBooking.this);
                } else {
                    edNumberOfNights.setText(
                            ""
                                    +
                                    (Integer.parseInt(edNumberOfNights.getText().toString()) + 1)
                    );
                }
            }
        });

        ivNumberOfNightsReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nights can go down to 0, and the departure date then equals the check-in date.
                if (Integer.parseInt(edNumberOfNights.getText().toString()) != 0) {
                    edNumberOfNights.setText(
                            ""
                                    +
                                    (Integer.parseInt(edNumberOfNights.getText().toString()) - 1)
                    );
                }
            }
        });

        ivNumberOfRoomsIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with a limit of 4: values 0 to 3 can increase, while 4 or more
                // shows the message instead.
                if (Integer.parseInt(edNumberOfRooms.getText().toString()) > 3) {
                    Constant.generateSimpleDialogBox("You can book a maximum of 4 rooms", AcNovotelBooking.this);
                } else {
                    edNumberOfRooms.setText(
                            ""
                                    +
                                    (Integer.parseInt(edNumberOfRooms.getText().toString()) + 1)
                    );
                    // The count is read back from the field just written, so the containers shown
                    // match the new number. Going from 2 to 3, for example, makes llRoom1 to
                    // llRoom3 visible.
                    setVisibility(Integer.parseInt(edNumberOfRooms.getText().toString()));
                }
            }
        });

        ivNumberOfRoomsReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(edNumberOfRooms.getText().toString()) != 0) {
                    edNumberOfRooms.setText(
                            ""
                                    +
                                    (Integer.parseInt(edNumberOfRooms.getText().toString()) - 1)
                    );
                    // Reducing from 1 to 0 reaches case 0, which hides every room container.
                    setVisibility(Integer.parseInt(edNumberOfRooms.getText().toString()));
                }
            }
        });

        btnSearchForRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picked date is needed before anything else, since the departure extra is
                // computed by parsing this string.
                if (myCheckinDate == null) {
                    Constant.generateSimpleDialogBox("Please select a check-in date", AcNovotelBooking.this);
                    return;
                }
                Intent i = new Intent(AcNovotelBooking.this, AcNovotelRoomSearchResults.class);
                i.putExtra("visit_day", myCheckinDate);
                // Departure is the check-in date plus the nights count in days, in the same
                // dd-MM-yyyy form as visit_day.
                i.putExtra("departure", addNumberOfNightsToCheckinDate(Integer.parseInt(edNumberOfNights.getText().toString())));
                i.putExtra("destination", "Stay at Novotel");
                // The counts of all four rooms are sent, including rooms whose containers are
                // hidden, each as the field's raw text rather than a number. The keys follow the
                // rooms_count[index][adult or child] pattern, with zero-based indices 0 to 3 for
                // rooms 1 to 4.
                i.putExtra("rooms_count[0][adult]", edRoom1Adult.getText().toString());
                i.putExtra("rooms_count[0][child]", edRoom1Child.getText().toString());
                i.putExtra("rooms_count[1][adult]", edRoom2Adult.getText().toString());
                i.putExtra("rooms_count[1][child]", edRoom2Child.getText().toString());
                i.putExtra("rooms_count[2][adult]", edRoom3Adult.getText().toString());
                i.putExtra("rooms_count[2][child]", edRoom3Child.getText().toString());
                i.putExtra("rooms_count[3][adult]", edRoom4Adult.getText().toString());
                i.putExtra("rooms_count[3][child]", edRoom4Child.getText().toString());
                // night_count is sent as text, separately from the departure date derived from the
                // same field.
                i.putExtra("night_count", edNumberOfNights.getText().toString());
                startActivity(i);
            }
        });



    }

    /**
     * Shows the first roomCount containers in order and hides the rest. Any value outside 0 to 4
     * falls to default and hides all four, the same as case 0.
     */
    private void setVisibility(int roomCount) {
        switch (roomCount) {
            case 0:
                llRoom1.setVisibility(View.GONE);
                llRoom2.setVisibility(View.GONE);
                llRoom3.setVisibility(View.GONE);
                llRoom4.setVisibility(View.GONE);
                break;
            case 1:

                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.GONE);
                llRoom3.setVisibility(View.GONE);
                llRoom4.setVisibility(View.GONE);
                break;
            case 2:

                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.VISIBLE);
                llRoom3.setVisibility(View.GONE);
                llRoom4.setVisibility(View.GONE);
                break;
            case 3:

                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.VISIBLE);
                llRoom3.setVisibility(View.VISIBLE);
                llRoom4.setVisibility(View.GONE);
                break;
            case 4:

                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.VISIBLE);
                llRoom3.setVisibility(View.VISIBLE);
                llRoom4.setVisibility(View.VISIBLE);
                break;
            // The rooms buttons keep the count between 0 and 4, so this branch is reached only if
            // the field holds some other number.
            default:
                llRoom1.setVisibility(View.GONE);
                llRoom2.setVisibility(View.GONE);
                llRoom3.setVisibility(View.GONE);
                llRoom4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog calls this with the chosen date, and its month is zero-based, as Calendar.MONTH
     * expects. The time-of-day fields of myCalendar keep their earlier values, which the
     * dd-MM-yyyy label ignores.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The picked date takes effect only through updateLabel, which refreshes both the
            // button text and myCheckinDate.
            updateLabel();
        }
    };

    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        // Locale.US fixes how digits and separators are formatted. The string can therefore be
        // parsed back with the same pattern in addNumberOfNightsToCheckinDate.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // myCheckinDate is assigned only here, so a search becomes possible only after at least
        // one date has been picked.
        myCheckinDate = sdf.format(myCalendar.getTime());
        btnCheckInDate.setText("CHECKIN DATE: " + myCheckinDate);
    }

    /**
     * Parses the check-in string back into a Date with the same dd-MM-yyyy pattern and moves a
     * fresh Calendar to it. It then adds the value of the nights field as days and formats the
     * result again.
     */
    private String addNumberOfNightsToCheckinDate(int numberOfNights) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = null;
        try {
            // The pattern carries no time, so the parsed Date falls at the start of that day. The
            // string was produced by updateLabel with this same pattern.
            date = sdf.parse(myCheckinDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries over month and year ends. For example, two nights from the last day
        // of a month gives the second day of the next month, or of January when starting in
        // December.
        c.add(Calendar.DATE, Integer.parseInt(edNumberOfNights.getText().toString()));
        // Formatting with the same sdf keeps departure and visit_day in one format for the results
        // screen.
        return sdf.format(c.getTime());

    }


}
