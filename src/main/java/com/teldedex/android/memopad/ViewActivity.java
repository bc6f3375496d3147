/*
 * Displays one note fetched by a content-provider query, with its title, modification date and
 * text, and offers edit, create, delete, mail, share and stepping to neighbouring ids from the
 * launching intent's idList extra. onCreate accepts only ACTION_VIEW intents: it loads the theme,
 * inflates its layout, opens the cursor and attaches listeners built with this activity. onResume
 * positions the cursor, fills the views and decides which navigation buttons show. The cursor is
 * shared by editTitle, deleteNote, onResume and onDestroy, null meaning no note is shown.
 * Inflating the nested LinedViewText reads display settings and sets the static titleSaveMode.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

public class ViewActivity extends Activity {
	
	/**
	 * Last view that triggered an action; back, create and edit always record it, while delete,
	 * mail and share keep the old value when called from the options menu with null.
	 */
	View clickedView;
	
	public static final String TAG = ViewActivity.class.getSimpleName();
	
	/**
	 * Note text as first loaded; saved under origContent and restored in onCreate so a later
	 * onResume does not replace it with the current text.
	 */
	private String originalContent;
	/**
	 * Static, so one value is shared by every instance; LinedViewText.loadSettings overwrites it
	 * whenever the settings hold a titleSave entry, otherwise it keeps its last value, starting at
	 * Default.
	 */
	static String titleSaveMode = "Default";

	Uri noteUri;
	ThemeSettings theme;
	
	/**
	 * Query result for noteUri; closed and set to null when the row is missing or the note is
	 * deleted, and every method using it checks for null first.
	 */
	private Cursor cursor;
	
	/**
	 * Ends of the idList extra, recomputed on each resume and null when the list is absent or
	 * empty.
	 */
	Integer firstId;
	Integer lastId;
	/**
	 * Neighbours of this note in idList; null at either end of the list or when the note's id is
	 * not in it.
	 */
	private Integer previousId; 
	private Integer nextId;
	
	private LinedViewText noteView;
	
	public static String getTitleSaveMode() {
		return titleSaveMode;
	}
	
	/**
	 * The id must name a Button in the current layout, or the cast fails.
	 */
	final void setButtonBackground(int buttonId, int buttonResource) {
		Button button = (Button) findViewById(buttonId);
		button.setBackgroundResource(buttonResource);
	}
	
	final void onBackClick(View view) {
		clickedView = view;
		finish();
	}
	
	/**
	 * Scans every settings entry, so the last noteTheme entry wins; without one the no-argument
	 * ThemeSettings is used, so theme is never null afterwards.
	 */
	private void loadTheme() {
		for (ConfigEntry configEntry : TextWriterProvider.getSettings(ViewActivity.this)) {
	    	if ("noteTheme".equals(configEntry.getKey())) {
				this.theme = new ThemeSettings(configEntry.getValue());    	
	    	}
		}
		
		if (this.theme == null) {
			this.theme = new ThemeSettings();
		}
	}
	
	/**
	 * Starts the insert screen for a new note and finishes this one, so going back from the new
	 * note does not return here.
	 */
	final void onCreateClick(View view) {
		clickedView = view;
		startActivity(new Intent(Intent.ACTION_INSERT, NotesColumns.CONTENT_URI));
		finish();
	}
	
	/**
	 * Opens the next id as a new view screen carrying the same idList, so that screen can compute
	 * its own neighbours, then finishes this one; at the end of the list it does nothing.
	 */
	final void openNextNote() {
		if (nextId != null) {
			Uri nextNote = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, nextId);
			Intent intent = new Intent(Intent.ACTION_VIEW, nextNote);
			intent.putExtra("idList", getIntent().getIntArrayExtra("idList"));
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Edits the URI this screen was launched with, which is the same intent data onCreate stored
	 * in noteUri.
	 */
	final void onEditClick(View view) {
		clickedView = view;
		startActivity(new Intent(Intent.ACTION_EDIT, getIntent().getData()));
		finish();
	}

	/**
	 * Mirror of openNextNote for the previous id.
	 */
	final void openPreviousNote() {
		if (previousId != null) {
			Uri previousNote = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, previousId);
			Intent intent = new Intent(Intent.ACTION_VIEW, previousNote);
			intent.putExtra("idList", getIntent().getIntArrayExtra("idList"));
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Only asks for confirmation, with ViewDeleteConfirmListener on the positive button and
	 * ViewCancelDialogListener on the negative; nothing is deleted here.
	 */
	final void onDeleteClick(View view) {
		if (null != view)
			clickedView = view;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.confirm_delete_title);
		builder.setMessage(R.string.confirm_delete_msg);
		builder.setPositiveButton(R.string.dialog_positive_button_label, new ViewDeleteConfirmListener(ViewActivity.this));
		builder.setNegativeButton(R.string.dialog_negative_button_label, new ViewCancelDialogListener(ViewActivity.this));
		builder.show();
    }

	/**
	 * The cursor is closed and nulled before the delete so editTitle and onDestroy see no note,
	 * and the next onResume shows the error title and message; with no cursor the call does
	 * nothing, so a second delete is skipped.
	 */
	final void deleteNote() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
			getContentResolver().delete(noteUri, null, null);
			noteView.setText("");
			Toast.makeText(ViewActivity.this, getString(R.string.delete_toast_msg), Toast.LENGTH_LONG).show();
		}
	}	
	
	/**
	 * Mails the header title as subject and the displayed note text as body through a chooser, so
	 * the user picks the app.
	 */
	final void onSendMailClick(View view) {
		if (null != view)
			clickedView = view;
		
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        
        TextView noteField = (TextView) findViewById(R.id.view_note);

        intent.putExtra(Intent.EXTRA_SUBJECT, ((TextView) findViewById(R.id.view_header_title)).getText());
        intent.putExtra(Intent.EXTRA_TEXT, noteField.getText());

        startActivity(Intent.createChooser(intent, getText(R.string.send_mail_title)));
    }
	
	/**
	 * Reads the title and text from the row onResume positioned the cursor on; the text goes to
	 * ViewRenameDialogListener together with the input field. With no note loaded no dialog
	 * appears.
	 */
	private void editTitle() {
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex("title");
			String title = cursor.getString(columnIndex);
			
			columnIndex = cursor.getColumnIndex("note");
			String currentNote = cursor.getString(columnIndex);
			
			final EditText titleField = new EditText(ViewActivity.this);
			titleField.setSingleLine();
			titleField.setText(title);
			// setMinWidth takes pixels, so the field is at least 400 pixels wide whatever the
			// screen density.
			titleField.setMinWidth(400);
			new AlertDialog.Builder(ViewActivity.this)
				.setMessage(R.string.title_input_dialog)
				.setPositiveButton(R.string.complete_button_label, new ViewRenameDialogListener(ViewActivity.this, titleField, currentNote))
				.setNegativeButton(R.string.cancel_button_label, new ViewDismissDialogListener(ViewActivity.this))
				.setView(titleField)
				.create()
				.show();
		}
	}
	
	/**
	 * Sends to one external activity named by package and class instead of a chooser; called only
	 * from the options menu, so view is null and clickedView stays as it was.
	 */
	private void onCarrierMailClick(View view) {
		if (null != view)
			clickedView = view;
		
		Intent intent = new Intent();
        intent.setClassName("jp.co.nttdocomo.carriermail", "jp.co.nttdocomo.carriermail.activity.SendProgressor");
        intent.setType("plain/text");
        
        TextView noteField = (TextView) findViewById(R.id.view_note);
        TextView titleField = (TextView) findViewById(R.id.view_header_title);
        
		intent.putExtra(Intent.EXTRA_SUBJECT, titleField.getText());
		// The title goes in twice: as subject with its original CharSequence and as a plain String
		// title.
		intent.putExtra(Intent.EXTRA_TITLE, titleField.getText().toString());
		intent.putExtra(Intent.EXTRA_TEXT, noteField.getText());
		
		startActivity(intent);
	}
	
	/**
	 * Like onSendMailClick, but converts all three extras to String and sets
	 * FLAG_ACTIVITY_NEW_TASK on the shared intent before wrapping it in a chooser.
	 */
	final void onShareClick(View view) {
		if (null != view)
			clickedView = view;
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
        TextView noteField = (TextView) findViewById(R.id.view_note);
        TextView titleField = (TextView) findViewById(R.id.view_header_title);
        
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, titleField.getText().toString());
		shareIntent.putExtra(Intent.EXTRA_TITLE, titleField.getText().toString());
		shareIntent.putExtra(Intent.EXTRA_TEXT, noteField.getText().toString());
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getText(R.string.share_menu_title)));
    }

	/**
	 * Columns are looked up by name in onResume and editTitle, so reordering them does not change
	 * what those methods read.
	 */
	private static final String[] PROJECTION = new String[] {
            NotesColumns._ID, // 0
            "title", // 1
            "note", // 2
            "modified", // 3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();

        // Inits the view according to the intent
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
        	
        	noteUri = intent.getData();

        	// Must run before setContentView because the layout id comes from the loaded theme.
        	loadTheme();

        	this.setContentView(theme.viewLayout);
        	
        	// Inflating the layout built this view. Its constructor has already read the settings
        	// and set titleSaveMode, before the options menu is created.
        	noteView = (LinedViewText) findViewById(R.id.view_note);

            // The cursor is only opened here; onResume moves it to its row before any read.
            cursor = getContentResolver().query(noteUri, PROJECTION, null, null, null);
            
            if (savedInstanceState != null) {
            	// Restored before onResume, whose null check then keeps this saved text.
            	originalContent = savedInstanceState.getString("origContent");
            }
            
            ScrollView scroll = (ScrollView) findViewById(R.id.scroll_view);
            // The scroll area takes the note's background color, the footer the theme's footer color.
            scroll.setBackgroundColor(noteView.getBackgroundColor());
            
            RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
            footer.setBackgroundColor(noteView.getFooterBackgroundColor());

        	Button backButton = (Button) findViewById(R.id.view_back_button);
            backButton.setOnClickListener(new ViewBackClickListener(ViewActivity.this));        
            backButton.setOnTouchListener(new ViewBackTouchListener(ViewActivity.this));

        	Button createButton = (Button) findViewById(R.id.view_create_text_button);
            createButton.setOnClickListener(new ViewCreateClickListener(ViewActivity.this));        
            createButton.setOnTouchListener(new ViewCreateTouchListener(ViewActivity.this));

        	// Tapping the note text itself is the edit gesture.
        	noteView.setOnClickListener(new ViewEditClickListener(ViewActivity.this));

        	Button deleteButton = (Button) findViewById(R.id.delete_text_button);
        	deleteButton.setOnClickListener(new ViewDeleteClickListener(ViewActivity.this));
            deleteButton.setOnTouchListener(new ViewDeleteTouchListener(ViewActivity.this));

        	Button mailButton = (Button) findViewById(R.id.send_mail_button);
        	mailButton.setOnClickListener(new ViewMailClickListener(ViewActivity.this));
        	mailButton.setOnTouchListener(new ViewMailTouchListener(ViewActivity.this));

        	Button shareButton = (Button) findViewById(R.id.share_button);
        	shareButton.setOnClickListener(new ViewShareClickListener(ViewActivity.this));
        	shareButton.setOnTouchListener(new ViewShareTouchListener(ViewActivity.this));

        } else {
            // Any other action ends the screen without inflating a layout or opening a cursor, so
            // onDestroy finds cursor null.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The rename item appears only when titleSaveMode equals the third provider mode.
        if (TextWriterProvider.MODES[2].equals(getTitleSaveMode())) {
        	menu.add(0, MENU_CHANGE_TITLE, 0, R.string.menu_label_change_title)
        		.setShortcut('1', 't')
        		.setIcon(android.R.drawable.ic_menu_edit);
        }
        
        // Mail, share and delete items are always added, each in its own group with a numeric and
        // a letter shortcut.
        menu.add(1, MENU_SEND_MAIL, 0, R.string.send_mail_title)
        		.setShortcut('2', 'm')
        		.setIcon(android.R.drawable.ic_menu_send);

        menu.add(2, MENU_SHARE, 0, R.string.share_menu_title)
        		.setShortcut('3', 's')
        		.setIcon(android.R.drawable.ic_menu_share);
        
        menu.add(4, MENU_DELETE, 0, R.string.menu_label_delete)
        		.setShortcut('5', 'd')
        		.setIcon(android.R.drawable.ic_menu_delete);

        return true;
    }

    /**
     * Handled items return true and unknown ids go to the default handling; menu-driven actions
     * pass a null view so clickedView keeps its last value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case MENU_CHANGE_TITLE:
            	editTitle();
            	break;
            	
            case MENU_SEND_MAIL:
    			onSendMailClick(null);
                break;

            case MENU_CARRIER_MAIL:
    			onCarrierMailClick(null);
                break;

            case MENU_SHARE:
				onShareClick(null);
                break;

            case MENU_DELETE:
				onDeleteClick(null);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

	@Override
	protected void onResume() {
		super.onResume();

		// Repositioned to the row on every resume, since the cursor outlives pauses. A note that
		// no longer exists gives an empty cursor, which is dropped like a deleted note's.
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}

		if (cursor != null) {

            // Shows the note title in the header
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				int colTitleIndex = cursor.getColumnIndex("title");
				String title = cursor.getString(colTitleIndex);

				TextView titleView = (TextView) findViewById(R.id.view_header_title);
				titleView.setText(title);
            }

			// The modified column is read as a long and shown three ways, as a relative date, a
			// date and a time, all in the header date color.
			int colDate = cursor.getColumnIndex("modified");
			long modified = cursor.getLong(colDate);
			
	        TextView diffDate = (TextView) findViewById(R.id.view_text_create_diffdate);
	        diffDate.setTextColor(noteView.getHeaderDateColor());
	        diffDate.setText(DateUtils.formatRelativeDate(this, modified));

	        TextView date = (TextView) findViewById(R.id.view_text_create_date);
	        date.setTextColor(noteView.getHeaderDateColor());
	        date.setText(DateUtils.formatDate(this, modified));
	        
	        TextView time = (TextView) findViewById(R.id.view_text_create_time);
	        time.setTextColor(noteView.getHeaderDateColor());
	        time.setText(DateUtils.formatTime(modified));
  	        
			int colNoteIndex = cursor.getColumnIndex("note");
			String note = cursor.getString(colNoteIndex);

			// setTextKeepState keeps the view's selection state when the text is replaced on a
			// later resume.
			noteView.setTextKeepState(note);

			// Stores the original note content
            if (originalContent == null) {
            	originalContent = note;
            }
            
			int colId = cursor.getColumnIndex(NotesColumns._ID);
			int id = cursor.getInt(colId);
			// All four ids are cleared first so a resume never keeps neighbours computed earlier.
			previousId = null;
			nextId = null;
			
			firstId = null;
			lastId = null;
			
			int[] idArray = getIntent().getIntArrayExtra("idList");
			
			// Example: idList {4, 9, 12} with id 9 gives previousId 4, nextId 12, firstId 4 and
			// lastId 12; id 4 gives no previousId, and an id not in the list leaves both
			// neighbours null while the ends are still set.
			if (idArray != null && idArray.length > 0) {
				firstId = idArray[0];
				lastId = idArray[idArray.length-1];
				for (int i=0; i<idArray.length; i++) {
					if (idArray[i] == id) {
						if (i>0)
							previousId = idArray[i-1];
						if (i+1 < idArray.length)
							nextId = idArray[++i];
						break;
					}
				}
			}
			
        	Button formerButton = (Button) findViewById(R.id.former_text_button);
        	Button latterButton = (Button) findViewById(R.id.latter_text_button);

        	// A missing neighbour hides the button instead of disabling it; the long-click
        	// listener is added only alongside the click listener.
        	if (previousId != null) {
	        	formerButton.setOnClickListener(new ViewFormerClickListener(ViewActivity.this));        
	        	formerButton.setOnTouchListener(new ViewFormerTouchListener(ViewActivity.this));
	        	if (firstId != null)
	        		formerButton.setOnLongClickListener(new ViewFormerLongClickListener(ViewActivity.this));
        	} else {
        		formerButton.setVisibility(View.INVISIBLE);
        	}
        	
        	if (nextId != null) {
	        	latterButton.setOnClickListener(new ViewLatterClickListener(ViewActivity.this));        
	        	latterButton.setOnTouchListener(new ViewLatterTouchListener(ViewActivity.this));
	        	if (lastId != null)
	        		latterButton.setOnLongClickListener(new ViewLatterLongClickListener(ViewActivity.this));
        	} else {
        		latterButton.setVisibility(View.INVISIBLE);
        	}
		} else {
			// Reached when the query returned no row or the note was deleted on this screen.
			setTitle(getText(R.string.error_title));
			noteView.setText(getText(R.string.error_message));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the original text is saved; the cursor, ids and views are rebuilt from the intent
		// on re-creation.
		outState.putString("origContent", originalContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deleteNote and onResume null the cursor after closing it, so it is never closed twice
		// here.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Menu.FIRST is 1, so the item ids run 2 to 6 and stay distinct for the switch in
	 * onOptionsItemSelected.
	 */
	private static final int MENU_CHANGE_TITLE = Menu.FIRST + 1;
    private static final int MENU_SEND_MAIL = Menu.FIRST + 2;
    private static final int MENU_SHARE = Menu.FIRST + 3;
    private static final int MENU_CARRIER_MAIL = Menu.FIRST + 4;
    private static final int MENU_DELETE = Menu.FIRST + 5;

	/**
	 * TextView that rules a line under each text line, optionally continues the ruling down to its
	 * bottom, and takes its font size, colors, background theme and auto-link kinds from the
	 * provider settings. A null field means the setting was absent.
	 */
	public static class LinedViewText extends TextView {
		private Float fontSize;
		private Boolean drawLine;
		private Boolean drawLineToBottom;
		private Integer textColor;
		private Integer headDateColor;
		private String noteTheme;
		private Integer backgroundColor;
		private Integer footerBackgroundColor;
		/**
		 * The three link flags start false and are only ever set to true by loadSettings.
		 */
		private Boolean linkPhone = false;
		private Boolean linkEmail = false;
		private Boolean linkWeb = false;
		private Integer lineColor;
		private Rect textBounds;
		private Paint linePaint;

		/**
		 * The context is cast to Activity, so this view can only be inflated inside an activity.
		 */
		public LinedViewText(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Settings load before the paint exists, so the applyStyle call further down is what
			// gives the paint its color.
			this.loadSettings((Activity) context, attrs);
			this.textBounds = new Rect();
			this.linePaint = new Paint();
			this.linePaint.setStyle(Paint.Style.STROKE);
			if (this.fontSize != null) {
				// The single-argument setTextSize uses scaled pixels.
				super.setTextSize(this.fontSize.floatValue());
			}

			applyStyle();

			// Bits of the auto link mask: phone numbers, e-mail addresses, web URLs
			int linkMask = 0;
			// Example: textLink 110 sets linkPhone and linkEmail, giving PHONE_NUMBERS |
			// EMAIL_ADDRESSES; with no flags set the mask is 0 and nothing is linked.
			if (this.linkPhone.booleanValue()) {
				linkMask |= Linkify.PHONE_NUMBERS;
			}
			if (this.linkEmail.booleanValue()) {
				linkMask |= Linkify.EMAIL_ADDRESSES;
			}
			if (this.linkWeb.booleanValue()) {
				linkMask |= Linkify.WEB_URLS;
			}
			super.setAutoLinkMask(linkMask);
		}

		/**
		 * Runs from the constructor and again before every draw. The six named themes use drawable
		 * backgrounds; any other value falls back to backgroundColor, and the line color uses a
		 * fixed default when none is set.
		 */
		private void applyStyle() {
			if (this.linePaint != null) {
				if (this.lineColor != null) {
					this.linePaint.setColor(this.lineColor.intValue());
				} else {
					this.linePaint.setColor(0x805555AA);
				}
			}
			if (this.textColor != null) {
				super.setTextColor(this.textColor.intValue());
			}
			if ("standard".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.standard);
			} else if ("pink".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.pink);
			} else if ("emerald".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.emerald);
			} else if ("paleorange".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.paleorange);
			} else if ("aqua".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.aqua);
			} else if ("lightgray".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.lightgray);
			} else if (this.backgroundColor != null) {
				super.setBackgroundColor(this.backgroundColor.intValue());
			}
		}

		private void loadSettings(Activity myActivity, AttributeSet attributeSet) {

			// For repeated keys the last entry wins. This loop also writes the static
			// ViewActivity.titleSaveMode.
			for (ConfigEntry configEntry : TextWriterProvider.getSettings(myActivity)) {
				// Each value goes through an AppUtils parser that also receives its key name and
				// this class.
				if ("backgroundColor".equals(configEntry.getKey())) {
					this.backgroundColor = AppUtils.parseColor(
							configEntry.getValue(), "backgroundColor",
							getClass());
				} else if ("drawLine".equals(configEntry.getKey())) {
					this.drawLine = AppUtils.parseBoolean(
							configEntry.getValue(), "drawLine", getClass());
				} else if ("drawLineToBottom".equals(configEntry.getKey())) {
					this.drawLineToBottom = AppUtils.parseBoolean(
							configEntry.getValue(), "drawLineToBottom",
							getClass());
				} else if ("fontSize".equals(configEntry.getKey())) {
					this.fontSize = AppUtils.parseFloat(
							configEntry.getValue(), "fontSize", getClass());
				} else if ("headDateColor".equals(configEntry.getKey())) {
					this.headDateColor = AppUtils.parseColor(
							configEntry.getValue(), "headDateColor",
							getClass());
				} else if ("lineColor".equals(configEntry.getKey())) {
					this.lineColor = AppUtils.parseColor(
							configEntry.getValue(), "lineColor",
							getClass());
				} else if ("textColor".equals(configEntry.getKey())) {
					this.textColor = AppUtils.parseColor(
							configEntry.getValue(), "textColor",
							getClass());
				} else if ("noteTheme".equals(configEntry.getKey())) {
					this.noteTheme = configEntry.getValue();
				} else if ("footerBackgroundColor"
						.equals(configEntry.getKey())) {
					this.footerBackgroundColor = AppUtils.parseColor(
							configEntry.getValue(),
							"footerBackgroundColor", getClass());
				} else if ("titleSave".equals(configEntry.getKey())) {
					ViewActivity.titleSaveMode = configEntry.getValue();
				} else if ("textLink".equals(configEntry.getKey())) {
					// Each character position is one flag: index 0 phone, 1 e-mail, 2 web. For 101
					// the loop sets linkPhone and linkWeb; characters other than 1 and positions
					// past 2 change nothing.
					String linkMode = configEntry.getValue();
					if (linkMode != null) {
						for (int digit = 0; digit < linkMode.length(); digit++) {
							if ("1".equals(linkMode.substring(digit,
									digit + 1))) {
								switch (digit) {
								case 0:
									this.linkPhone = true;
									break;
								case 1:
									this.linkEmail = true;
									break;
								case 2:
									this.linkWeb = true;
									break;
								}
							}
						}
					}
				}
			}

			// Both ruling options default to on when absent or parsed to null.
			if (this.drawLine == null) {
				this.drawLine = true;
			}

			if (this.drawLineToBottom == null) {
				this.drawLineToBottom = true;
			}

			// With no configured color this takes getBackgroundColor's fixed default, since the
			// field is still null when it is called.
			if (this.backgroundColor == null) {
				this.backgroundColor = this.getBackgroundColor();
			}
		}

		public Integer getBackgroundColor() {
			if (this.backgroundColor == null) {
				return AppUtils.parseColor("#FFFF99", "backgroundColor",
						getClass());
			}
			return this.backgroundColor;
		}

		/**
		 * The footer falls back to the same fixed default as the background, not to the configured
		 * background color.
		 */
		public Integer getFooterBackgroundColor() {
			if (this.footerBackgroundColor == null) {
				return AppUtils.parseColor("#FFFF99", "backgroundColor",
						getClass());
			}
			return this.footerBackgroundColor;
		}

		public Integer getHeaderDateColor() {
			if (this.headDateColor == null) {
				return AppUtils.parseColor("#AA5500", "headDateColor",
						getClass());
			}
			return this.headDateColor;
		}

		/**
		 * Draws the ruling first and the text afterwards, so the text paints over the lines.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			int i;
			int baseline;
			if (this.drawLine.booleanValue()) {
				int count = getLineCount();

				Rect rect = this.textBounds;
				Paint paint = this.linePaint;

				for (int lineIndex = 0; lineIndex < count; lineIndex++) {
					// getLineBounds fills rect with the line's box and returns its baseline; each
					// rule sits one pixel below that baseline.
					baseline = getLineBounds(lineIndex, rect);

					canvas.drawLine(rect.left, baseline + 1, rect.right,
							baseline + 1, paint);
				}
				if (this.drawLineToBottom.booleanValue()) {

					// Fills the empty area below the text with lines
					int lineHeight = getLineHeight();
					// Example: measured height 500 and line height 40 give 13 slots; with 3 text
					// lines, rules are drawn for slots 3 to 12, at the top padding plus 160, 200
					// and so on up to 520, reusing the left and right edges the last text line
					// left in rect.
					int maxLines = (getMeasuredHeight() / lineHeight) + 1;

					if (count < maxLines) {
						baseline = getCompoundPaddingTop();
						for (i = 0; i < maxLines; i++) {
							baseline += lineHeight;
							if (i >= count) {
								canvas.drawLine(rect.left, baseline,
										rect.right, baseline, paint);
							}
						}
					}
				}
			}
			applyStyle();
			super.onDraw(canvas);
		}
	}
}
