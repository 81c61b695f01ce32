/*
 * Builds a scrolling list of collapsible question cards from the first question list held by the
 * Store singleton. onCreateView wraps a ListView whose TabbedQuestionsAdapter turns each
 * DescriptiveQuestionList into a header button over an expandable panel. The panel holds the
 * question text and either radio buttons, checkboxes or text fields, chosen by the type code and
 * the multiple-answer flag. Answers already selected on the question are filled back in, and in
 * adaptive mode the header shows a tick or a cross by checking the selection against answers whose
 * fraction is "1.0". Each input group is wrapped in a QuizProcess and registered, one per question
 * id, in the Store's shared quizProcessesList.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.dataobject.DescriptiveQuestionList;
import com.ralsaro.mebox_ebox.dataobject.QuizProcess;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestionAnswer;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableDescriptionFragment extends Fragment
{

 /**
  * Static, so these lists are shared by every instance of the fragment and outlive any single
  * view.
  */
 public static List<String> lastFilled=new ArrayList<String>();
	public static List<Integer> ids= new ArrayList<Integer>();
	int j=0,k=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout temLL=new LinearLayout(getActivity());
		temLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		temLL.setOrientation(LinearLayout.VERTICAL);
		temLL.setBackgroundColor(getResources().getColor(R.color.lightGreyBgColor));

		ListView lv=new ListView(getActivity());
		lv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		// Reads entry 0 of the Store's question list, so the Store must already hold at least one
		// list or get(0) throws before any view is returned.
		lv.setAdapter(new TabbedQuestionsAdapter(getActivity(), Store.getInstance().questionList.get(0).descriptiveQuestions));
		temLL.addView(lv);		return temLL;
	}
	
	/**
	 * Only the layout id is passed to super, so ArrayAdapter's own data stays empty; getCount,
	 * getItem and getItemId are overridden to read questionList instead.
	 */
	public class TabbedQuestionsAdapter extends ArrayAdapter
	{
		Context context;
		List<DescriptiveQuestionList> questionList;
		/**
		 * Maps a question id to the QuizProcess this adapter last registered for it, so rebinding
		 * a row can find and replace its earlier Store entry. The map belongs to this adapter
		 * alone: a newly built adapter starts empty, and its first registration for each question
		 * appends.
		 */
		Map<Integer, QuizProcess> registeredProcesses=new HashMap<Integer, QuizProcess>();
	
		public TabbedQuestionsAdapter(Context context, List<DescriptiveQuestionList> questionList)
		{
			super(context, R.layout.descriptive_tabbed_questions);
			this.context=context;
			this.questionList=questionList;
		}

		/**
		 * Replaces in place when it can. Example: the first bind of question 7 finds no previous
		 * entry and appends to quizProcessesList. Scrolling away and back rebinds it: put returns
		 * the old process, indexOf locates it, and set overwrites that slot, so the list keeps one
		 * process per question instead of growing on every bind.
		 */
		private void registerQuizProcess(int questionId, QuizProcess quizProcess)
		{
			QuizProcess previous=registeredProcesses.put(questionId, quizProcess);
			int index=previous==null ? -1 : Store.getInstance().quizProcessesList.indexOf(previous);
			if(index>=0)
			{
				Store.getInstance().quizProcessesList.set(index, quizProcess);
			}
			else
			{
				Store.getInstance().quizProcessesList.add(quizProcess);
			}
		}

		/**
		 * Stacks fields vertically: field 0 gets no rule and sits at the top, and field i is
		 * placed BELOW field i-1. fields[i-1] must already exist with its final id; for example,
		 * i=2 reads fields[1].getId().
		 */
		private RelativeLayout.LayoutParams belowPrevious(EditText[] fields, int i)
		{
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(i>0)
			{
				params.addRule(RelativeLayout.BELOW, fields[i-1].getId());
			}
			return params;
		}

		@Override
		public int getCount()
		{
			return questionList.size();
		}

		@Override
		public Object getItem(int position) {
			System.out.println("Position found--->"+position);
			return questionList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Uses the question's own id, so item ids follow questions rather than list positions.
			return questionList.get(position).getId();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final DescriptiveQuestionList question = questionList.get(position);
			View row=convertView;
		
			try
			{
				LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A fresh row is inflated on every call and convertView is not reused, so each
				// call builds a new holder, TextView and set of input views.
				row=inflater.inflate(R.layout.descriptive_tabbed_questions, parent, false);
				final ViewHolder holder=new ViewHolder(row);
				holder.btn=(Button) row.findViewById(R.id.button);
				holder.layout =(ExpandableRelativeLayout) row.findViewById(R.id.expandable);
				holder.btn.setText("Question - "+(position+1));
				
				/* Creating general textView*/
				if(holder.txt==null)
				{
					holder.txt=new TextView(context);
				}
				// The question id doubles as the TextView's view id; the input group below is
				// anchored to it with a BELOW rule.
				holder.txt.setId(question.getId());
				holder.txt.setText(question.getSubQuesDescription());
				holder.txt.setPadding(0, 0, 0, 5);
				holder.txt.setTypeface(Typeface.SERIF, Typeface.BOLD);
				holder.txt.setTextColor(Color.BLACK);
				holder.txt.setPadding(0, 0, 0, 10);
				
				/**
				 * highlight for UI
				 */
				holder.layout.setBackgroundResource(R.color.white);
				
				
				/*
				 * multiple choice questions*/
				if(question.getSubQuesTypeShortName().equals("MC"))
				{
					/* multiple choice single answer */
					if(!question.getMultipleCorrectAnswer())
					{
						RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						
						RadioGroup rg=new RadioGroup(context);
						boolean answeredCorrect=false;
	
						for(int i=0;i<question.getAnswerList().size();i++)
						{	
						 RadioButton rb=new RadioButton(context);
						 
						 LinearLayout ll = new LinearLayout(context);
						 						 
						 ll.setOrientation(LinearLayout.HORIZONTAL);
						 
						 // The arrow sits in the right slot; the left slot stays empty unless
						 // adaptive mode puts a tick or a cross there.
						 holder.btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_float, 0);
						 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				        	    // Changes the color of radio button if SDK is above or equal to 21
				        	    int[][] states = new int[][] {
				        	            new int[] { -android.R.attr.state_enabled}, // disabled
				        	            new int[] { android.R.attr.state_enabled}, // enabled
				        	    };

				        	    // Disabled buttons tint black and enabled ones take activeColor.
				        	    // The color int is written as hex and parsed back; an opaque color
				        	    // gives eight digits, which parseColor reads as #AARRGGBB.
				        	    int[] colors = new int[] {
				        	            Color.BLACK,
				        	            Color.parseColor("#"+Integer.toHexString(context.getResources().getColor(R.color.activeColor)))

				        	    };
				        	    rb.setButtonTintList(new ColorStateList(states, colors));	
							   }
						 // Fractions are compared as the exact string "1.0". Example: answers 11
						 // ("0.0") and 12 ("1.0") with selection ["12"]: the pass for 11 sets a
						 // cross and the pass for 12 sets a tick. With a null selection list only
						 // the arrow remains.
						 if(Store.getInstance().adaptiveMode){
							 QuizQuestionAnswer ans= question.answerList.get(i);
								// This reads the first selected entry once the list is known to
								// hold one. A tick set on an earlier pass is kept.
								if(answeredCorrect || (ans.getFraction().equals("1.0") && question.getSelectedAnswerList()!=null && !question.getSelectedAnswerList().isEmpty() && question.getSelectedAnswerList().get(0).equals(ans.getId())))
								{
									answeredCorrect=true;
									//  icons
									holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct, 0, R.drawable.arrow_down_float, 0);
								}

								else if(question.getSelectedAnswerList()!=null){
									holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, R.drawable.arrow_down_float, 0);
								}
							 
						 }
						 
						 // The answer id string is parsed to an int for the view id; a non-numeric
						 // id throws NumberFormatException, which the catch below handles by
						 // opening TechDef.
						 rb.setId(Integer.valueOf(question.getAnswerList().get(i).getId()));
						 System.out.println(rb.getId());
					    // A single-answer question checks only the first selected entry, compared
					    // with the parsed id turned back into a string.
					    if (question.getSelectedAnswerList()!=null && !question.getSelectedAnswerList().isEmpty() && question.getSelectedAnswerList().get(0).equals(String.valueOf(rb.getId())))
					    {
						 rb.setChecked(true);
					    }
						 rb.setText(question.getAnswerList().get(i).getAnswer());
						 rg.addView(rb);							   
					}
					
						/* Adding relative layout */
						layoutParams.addRule(RelativeLayout.BELOW, holder.txt.getId());
						rg.setLayoutParams(layoutParams);
						
						holder.layout.addView(holder.txt);
						holder.layout.addView(rg);
						/*
						 * adding radiogroup into the
						 * quizProcess
						 */

						System.out.println("RadioGroup Quiz id--->"
								+ question.getId());
						// Wraps the radio group with the question id as a string, the
						// multiple-answer flag and the type code.
						QuizProcess quizProcess = new QuizProcess(
								String.valueOf(question.getId()), rg,
								question.getMultipleCorrectAnswer(),
								question.getSubQuesTypeShortName());
						System.out.println("quiz process is not null");
						registerQuizProcess(question.getId(), quizProcess);

					} else
					/*  multiple choice multiple answer */{
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						/* checkboxes */
						CheckBox[] checkBox_arr=new CheckBox[question.getAnswerList().size()];
						
						/* add radio group to easyexpandable view */
						RadioGroup rg = new RadioGroup(context);
						
						holder.btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_float, 0);
						boolean selectedCorrect=false;
						for (int z = 0; z < question.getAnswerList()
								.size(); z++) {
							checkBox_arr[z] = new CheckBox(context);
							checkBox_arr[z].setId(Integer.parseInt(question.getAnswerList()
									.get(z).getId()));
							
							// Every selected id is compared with this box's id, so the order of
							// the selection doesn't matter; for example, selection ["12","14"]
							// ticks boxes 12 and 14.
							if (question.getSelectedAnswerList()!=null && !question.getSelectedAnswerList().isEmpty()) 
							{
								for (int i = 0; i < question.getSelectedAnswerList().size(); i++) 
								{
									if (question.getSelectedAnswerList().get(i).equals(String.valueOf(checkBox_arr[z].getId()))) 
									{
										checkBox_arr[z].setChecked(true);
									}
								}
							}
							
							 LinearLayout ll = new LinearLayout(context);
							 ll.setOrientation(LinearLayout.HORIZONTAL);
							 
							 int imageViewIndex=0;
							
							 // Example: answers 11 ("0.0") and 12 ("1.0") with selection
							 // ["11","12"]: the pass for 11 sets a cross, then the pass for 12
							 // sets a tick, which stays for every later answer.
							 if(Store.getInstance().adaptiveMode) 
							 {
								 imageViewIndex=1;
								 QuizQuestionAnswer ans= question.answerList.get(z);
								 ImageView iv= new ImageView(context);
									// A correct answer counts wherever it sits in the selection,
									// and a tick set on an earlier pass is kept.
									if(selectedCorrect || (ans.getFraction().equals("1.0") && question.getSelectedAnswerList()!=null && question.getSelectedAnswerList().contains(ans.getId())))
									{
										selectedCorrect=true;
										holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct, 0, R.drawable.arrow_down_float, 0);
									}
				
									else if(question.getSelectedAnswerList()!=null){
										holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, R.drawable.arrow_down_float, 0);
									}
								}
							 checkBox_arr[z].setText(question.getAnswerList().get(z).getAnswer());
							 checkBox_arr[z].setTextColor(Color.BLACK);
							 // Math.min clamps the insert index to the current child count. ll is
							 // new and empty here, so even with imageViewIndex 1 in adaptive mode
							 // the checkbox lands at index 0 instead of throwing.
							 ll.addView(checkBox_arr[z], Math.min(imageViewIndex, ll.getChildCount()));
							 rg.addView(ll);
						}
						
						layoutParams.addRule(RelativeLayout.BELOW, holder.txt
								.getId());
						rg.setLayoutParams(layoutParams);
						
						holder.layout.addView(holder.txt);
						holder.layout.addView(rg);
						/*
						 * adding checkboxes into the
						 * quizProcess
						 */
						
						QuizProcess quizProcess=new QuizProcess (String.valueOf(question.getId()), checkBox_arr,
								question.getMultipleCorrectAnswer(),
								question.getSubQuesTypeShortName());

						System.out
								.println("quiz process is not null");
						registerQuizProcess(question.getId(), quizProcess);
					}

				} else if (question.getSubQuesTypeShortName().equals(
						"SA"))
				{
					/* short questions */
					
					RelativeLayout rl= new RelativeLayout(context);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					
					// One field per expected answer, each with the answer's id as its view id, so
					// the fields line up with the answer list by index.
					EditText[] et_arr= new EditText[question.getAnswerList().size()];
					
					
					if(Store.getInstance().adaptiveMode){
					/**for adaptive mode*/	
						for (int i = 0; i < question.getAnswerList().size(); i++) 
						{
							QuizQuestionAnswer shortAnswer = question.getAnswerList().get(i);
							et_arr[i]=new EditText(context);
							et_arr[i].setId(Integer.parseInt(shortAnswer.getId()));	
							et_arr[i].setText("");
							holder.btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_float, 0);
							
							System.out.println("shortAnswer.getAnswer()-----> "+shortAnswer.getAnswer());
							ImageView iv= new ImageView(context);
							Boolean check=false;
							
							System.out.println("shortAnswer.getFraction()---> "+shortAnswer.getFraction());
							
							// When the fraction is null, no icon is set and the field stays empty.
							if (shortAnswer.getFraction()!=null)
							{
								// The selected list is indexed in step with the answer list. Answers
								// past its last entry are read as empty.
								if(shortAnswer.getFraction().equals("1.0") && question.getSelectedAnswerList()!=null && i < question.getSelectedAnswerList().size() && question.getSelectedAnswerList().get(i).equals(shortAnswer.answer))
								{
									System.out.println("adding tick");
									check=true;
									// On a match the field shows the answer key's text. The
									// comparison is an exact String.equals, so a change in case or
									// spacing counts as wrong: key "Paris" with selection
									// ["paris"] gives a cross, and the field shows "paris".
									et_arr[i].setText(shortAnswer.getAnswer());
									holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct, 0, R.drawable.arrow_down_float, 0);
								}
								else
								{
									System.out.println("adding cross");
									
									if(question.getSelectedAnswerList()!=null)
									{
										holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, R.drawable.arrow_down_float, 0);
										et_arr[i].setText(i < question.getSelectedAnswerList().size() ? question.getSelectedAnswerList().get(i) : "");
									}
								}
							}
							
							et_arr[i].setWidth(UIStore.getInstance().screenW);
							et_arr[i].setTextAppearance(context, R.style.boldText);
							et_arr[i].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
							System.out.println("-------------before");
							et_arr[i].getBackground().setColorFilter(context.getResources().getColor(R.color.activeColor),PorterDuff.Mode.SRC_ATOP);
							System.out.println("-------------after");
							
							// Each field is inserted at child index 0, so the children end up in
							// reverse order. Vertical placement still follows the BELOW rules from
							// belowPrevious; the index only changes drawing order.
							rl.addView(et_arr[i], 0, belowPrevious(et_arr, i));
						}
					} 
					
					else {
						//not in adaptive mode
						for (int i = 0; i < question.getAnswerList().size(); i++) 
						{
							et_arr[i]=new EditText(context);
							et_arr[i].setId(Integer.valueOf(question.getAnswerList().get(i).getId()));
							// Outside adaptive mode each field is filled from the selection at the
							// same index, and no icons are set. A selection shorter than the
							// answer list leaves the later fields empty.
							if(question.getSelectedAnswerList()!=null && i < question.getSelectedAnswerList().size())
							{
								et_arr[i].setText(question.getSelectedAnswerList().get(i));
							}
							et_arr[i].setWidth(UIStore.getInstance().screenW);
							et_arr[i].setTextAppearance(context, R.style.boldText);
							et_arr[i].getBackground().setColorFilter(context.getResources().getColor(R.color.activeColor),PorterDuff.Mode.SRC_ATOP);
							et_arr[i].setTextColor(context.getResources().getColor(R.color.black));
							
							rl.addView(et_arr[i], belowPrevious(et_arr, i));
						}
					}
					
						/* Adding relative layout */
					layoutParams.addRule(RelativeLayout.BELOW,
							holder.txt.getId());
					rl.setLayoutParams(layoutParams);

					// Android throws when a view that already has a parent is added again; the
					// guard skips the add in that case.
					if(holder.txt.getParent()==null)
					{
						holder.layout.addView(holder.txt);
					}
					holder.layout.addView(rl);
					/*
					 * adding quizprocess of short type
					 * question
					 */

					QuizProcess quizProcess = new QuizProcess(
							String.valueOf(question.getId()), et_arr);

					System.out.println("quiz process is not null");
					registerQuizProcess(question.getId(), quizProcess);
				}
				
				//adding icon for expandable/collapsible button
				
				if(!Store.getInstance().adaptiveMode){
					// Outside adaptive mode this resets the header to just the arrow, whatever the
					// branches above set.
					holder.btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_float, 0);
				}
			
				/**
				 * by default collapse 
				 */
				holder.layout.collapse();
				
				
				holder.btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Each click on the header flips the panel between expanded and collapsed.
						holder.layout.toggle();
					}
				});
			}
			catch(Exception e)
			{
				// Any exception while building the row opens TechDef. The row is then returned as
				// it stands: the inflated row if inflation succeeded, otherwise convertView, which
				// may be null.
				Intent intent = new Intent(context.getApplicationContext(),TechDef.class);
				context.startActivity(intent);
				System.out.println("Technical Difficulties in "+getClass()+"DUE TO "+e);
				e.printStackTrace();
			}
			return row;
		}
		
		/**
		 * A holder is created on each getView call and groups one row's header button, expandable
		 * panel and question text; view keeps the inflated row.
		 */
		public 	class ViewHolder
		{
			ExpandableRelativeLayout layout;
			TextView txt;
			View view;
			Button btn;
			
			ViewHolder(View v)
			{
				this.view=v;
			}
		}
	}
}
