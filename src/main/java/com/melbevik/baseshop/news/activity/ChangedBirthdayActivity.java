/*
 * Lets the user pick a birth date and returns it to the screen that opened it. initView fills
 * year, month and day from the UserBean passed as the "data" extra, and shows them as
 * year-month-day when none of the three is empty by the base class's isEmpty. Tapping the text
 * opens a date picker whose callback rewrites the text and all three fields. Tapping the button
 * returns the fields as "year", "month" and "day" extras with RESULT_OK and finishes, so the
 * extras are null when neither the bean nor the picker supplied them.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改生日
 */
public class ChangedBirthdayActivity extends BaseActivity {

    private TextView birthTv ;
    /**
     * Held as strings so the bean's values and the picker's formatted ones can be returned
     * unchanged; each picker selection overwrites all three.
     */
    private String year ;
    private String month ;
    private String day ;


    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.changed_birth_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiugaishengri);
        birthTv = (TextView) findViewById(R.id.changed_birth_edittext) ;
        birthTv.setOnClickListener(this);
        findViewById(R.id.changed_birth_button).setOnClickListener(this);
        Intent intent = getIntent() ;
        if(intent != null ){
            UserBean userBean = (UserBean) intent.getSerializableExtra("data");
            if(userBean != null ){
                year = userBean.getBirthyear() ;
                month = userBean.getBirthmonth() ;
                day = userBean.getBirthday() ;
                if(!isEmpty(year) && !isEmpty(month) && !isEmpty(day)){
                    birthTv.setText(year+"-"+month+"-"+day);
                }
            }
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {
      switch (view.getId()){
          case R.id.changed_birth_edittext :
              showTimePicker();
              break;
          case R.id.changed_birth_button  :
              Intent intent = new Intent() ;
              intent.putExtra("year",year );
              intent.putExtra("month",month);
              intent.putExtra("day",day);
              setResult(RESULT_OK ,intent );
              finish();
              break;
      }
    }

    private void showTimePicker(){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
              String time = getTime(date);
                birthTv.setText(time);
                date.getMonth();
                year = getTimeY(date);
                month = getTimeM(date);
                day = getTimeD(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The picker opens on today's date, not on the stored birthday.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();

    }
    private String getTimeY(Date date) {//可根据需要自行截取数据显示
        // Formats use the default locale and time zone; for 7 March 2001 the helpers give "2001",
        // "03" and "07", and getTime gives "2001-03-07".
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }
    private String getTimeM(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }
    private String getTimeD(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
