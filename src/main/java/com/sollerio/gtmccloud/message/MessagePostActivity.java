package com.sollerio.gtmccloud.message;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The post composer: subject, message, attached files and recipients, handed back as the result.
 */
public class MessagePostActivity extends AppCompatActivity
{
    private static final int FILE_PICK_TAG = 1;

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
        if(getIntent().getStringArrayListExtra("filePath") != null)
            filePath.addAll(getIntent().getStringArrayListExtra("filePath"));
        showFiles();

        findViewById(R.id.message_post_attach).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, FILE_PICK_TAG);
            }
        });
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
        if(TextUtils.isEmpty(edSubject.getText().toString().trim()))
        {
            edSubject.setError(getString(R.string.message_post_subject_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra("edSubject", edSubject.getText().toString().trim());
        data.putExtra("edMessage", edMessage.getText().toString());
        data.putStringArrayListExtra("filePath", filePath);
        data.putStringArrayListExtra("group_recipients", split(edGroupRecipients.getText().toString()));
        data.putStringArrayListExtra("recipients", split(edRecipients.getText().toString()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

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
        tvFiles.setText(sb.toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != FILE_PICK_TAG || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        // The picked file keeps its display name; the extension comes from it, else from the MIME type.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if(cursor != null)
        {
            if(cursor.moveToFirst() && cursor.getString(0) != null)
                name = cursor.getString(0);
            cursor.close();
        }
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : null;
        if(ext == null)
        {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            name = name + "." + ext;
        }
        MessageTools messageTools = new MessageTools(this);
        String path = messageTools.checkFormat(ext) ? messageTools.getPathIfFail(this, uri, new File(getFilesDir(), name)) : null;
        if(path == null)
        {
            Toast.makeText(this, getString(R.string.message_post_file_no_sup), Toast.LENGTH_SHORT).show();
            return;
        }
        filePath.add(path);
        showFiles();
    }
}
