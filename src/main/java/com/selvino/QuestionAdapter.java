/*
 * Shows each question in FormState.questions as a row with its text and an answer box, and copies
 * what the user types back into that question when the box loses focus. The list is shared state:
 * the constructor replaces FormState.questions, so every adapter reads whichever list was given
 * last, and later getView calls write answers into it.
 */
package com.selvino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
   Context context;
    LayoutInflater inflater ;

    public QuestionAdapter(Context context,ArrayList<Question> questions)  {
        this.context = context;
        FormState.questions = questions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return FormState.questions.size();
    }

    @Override
    public Object getItem(int position) {
        return FormState.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * One view type, whatever the list's size, and no row's view is recycled (IGNORE_ITEM_VIEW_TYPE),
     * so an EditText never shows another row's answer; a row made again shows its saved answer.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }


    public class ViewHolder {
        TextView questionTextView;
        EditText answerBox;



    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.questionadapter, parent, false);

            viewHolder.questionTextView = view.findViewById(R.id.txt_dia);
            viewHolder.answerBox = view.findViewById(R.id.answerbox);


            view.setTag(viewHolder);
        } else {

            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The box's id becomes the row position so the focus listener can find its question from
        // the view alone; the holder keeps the box reference, so the id from the layout is no
        // longer needed.
        viewHolder.answerBox.setId(position);
        viewHolder.questionTextView.setText(FormState.questions.get(position).getText());
        viewHolder.answerBox.setText(FormState.questions.get(position).getAnswer());
        viewHolder.answerBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The answer is saved only when focus leaves, so text in the box that still has
                // focus is not yet in its Question.
                if (!hasFocus) {
                    final int row = view.getId();
                    final EditText answerBox = (EditText) view;
                    FormState.questions.get(row).setAnswer( answerBox.getText().toString());
                }
            }
        });


        return view;
    }

}
