/*
 * Shows the file names from the starting intent's filePath list and collects a subject, a message
 * and two comma-separated recipient lists. send refuses an empty subject by flagging that field
 * and leaving the screen open. Otherwise it returns every value as extras with RESULT_OK and
 * closes.
 */
package com.sollerio.gtmccloud.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The post composer: subject, message, attached files and recipients, handed back as the result.
 */
public class MessagePostActivity extends AppCompatActivity
{
    private EditText          edSubject;
    private EditText          edMessage;
    private EditText          edGroupRecipients;
    private EditText          edRecipients;
    private TextView          tvFiles;
    private ArrayList<String> filePath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_post);
        edSubject = findViewById(R.id.message_post_subject);
        edMessage = findViewById(R.id.message_post_message);
        edGroupRecipients = findViewById(R.id.message_post_group_recipients);
        edRecipients = findViewById(R.id.message_post_recipients);
        tvFiles = findViewById(R.id.message_post_files);
        // The extra is optional. Without it the list stays empty and the files text is blank.
        if(getIntent().getStringArrayListExtra("filePath") != null)
            filePath.addAll(getIntent().getStringArrayListExtra("filePath"));
        showFiles();

        findViewById(R.id.message_post_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                send();
            }
        });
    }

    private void send()
    {
        // A subject of only spaces counts as empty. The subject is sent trimmed, and the message
        // is sent exactly as typed.
        if(TextUtils.isEmpty(edSubject.getText().toString().trim()))
        {
            edSubject.setError(getString(R.string.message_post_subject_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra("edSubject", edSubject.getText().toString().trim());
        data.putExtra("edMessage", edMessage.getText().toString());
        // The full paths are returned, while the screen only showed their file names.
        data.putStringArrayListExtra("filePath", filePath);
        data.putStringArrayListExtra("group_recipients", split(edGroupRecipients.getText().toString()));
        data.putStringArrayListExtra("recipients", split(edRecipients.getText().toString()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Splits on commas, trims each piece and drops blank ones. For example, "a, ,b," gives [a, b],
     * and empty text gives an empty list.
     */
    private static ArrayList<String> split(String text)
    {
        ArrayList<String> list = new ArrayList<>();
        for(String s : text.split(","))
        {
            if(!s.trim().isEmpty())
                list.add(s.trim());
        }
        return list;
    }

    private void showFiles()
    {
        StringBuilder sb = new StringBuilder();
        for(String path : filePath)
            sb.append(new File(path).getName()).append("\n");
        // The trim drops the last newline, so the text ends on the final name.
        tvFiles.setText(sb.toString().trim());
    }
}
