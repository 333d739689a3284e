/*
 * Lets a signed-in user change their name, password and profile picture and send the change to a
 * remote endpoint. onCreate fills the screen from values stored through PrefHelper. Tapping the
 * picture or the small icon goes through TakeImage to the gallery or camera, and onActivityResult
 * turns the result into a file held in SelectedImagePath. The Save button runs validation, which
 * calls SaveEdit only when every field passes. SaveEdit posts a multipart form that includes that
 * file when one is set, and on success writes the returned user fields back to PrefHelper and
 * closes the screen.
 */
package com.cynedor.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_EditProfile extends AppCompatActivity {
    ImageView img_ProfilePicture, img_backeditprofile;
    EditText EdtOldpassword, EdtTxtNewpassword, EdtTx_Name;
    Button bt_Save;
    TextView txt_MobileNo, txt_EmaiID;
    Locale current;
    String LanguageString;
    ImageView smallClickicon;
    /**
     * Bitmap decoded from the most recent camera or gallery result, replaced on each new pick.
     */
    Bitmap im;
    /**
     * File-system path read from the media store's DATA column for the most recent pick.
     */
    String picturePath;
    /**
     * File sent as the "Image" form part by SaveEdit; while it is null the request carries text
     * fields only.
     */
    File SelectedImagePath;

    /**
     * Recreated by every showProgressDialog call and dismissed by hideProgressDialog from each
     * outcome of SaveEdit.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Looks up the MIME type from the path's extension, so ".../photo.jpg" gives "image/jpeg"; an
     * unknown or missing extension gives null, and SaveEdit then sends the part without a media
     * type.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // PrefHelper has to be initialised before any of the getStringVal calls below read the
        // stored user fields.
        PrefHelper.initHelper(this);
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Locale.getLanguage() equals "ar" for any Arabic locale. A regional locale such as "ar_KW"
        // passes this test too and takes the Arabic, right-to-left branch.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        smallClickicon = (ImageView) findViewById(R.id.smallClickicon);
        img_ProfilePicture = (ImageView) findViewById(R.id.img_ProfilePicture);
        EdtOldpassword = (EditText) findViewById(R.id.EdtOldpassword);
        EdtTxtNewpassword = (EditText) findViewById(R.id.EdtTxtNewpassword);
        EdtTx_Name = (EditText) findViewById(R.id.EdtTx_Name);
        bt_Save = (Button) findViewById(R.id.bt_Save);
        img_backeditprofile = (ImageView) findViewById(R.id.img_backeditprofile);
        txt_MobileNo = (TextView) findViewById(R.id.txt_MobileNo);
        txt_EmaiID = (TextView) findViewById(R.id.txt_EmaiID);

        txt_EmaiID.setText(PrefHelper.getStringVal("UserEmail"));
        // A missing or empty stored mobile number is shown as a blank field.
        if (PrefHelper.getStringVal("UserMobile") != null && !PrefHelper.getStringVal("UserMobile").isEmpty()) {
            txt_MobileNo.setText(PrefHelper.getStringVal("UserMobile"));
        } else {
            txt_MobileNo.setText("");
        }
        EdtTx_Name.setText(PrefHelper.getStringVal("UserName"));

        img_backeditprofile.setOnClickListener(view -> {
            finish();
        });

        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so it points the right way in right-to-left layout.
            img_backeditprofile.setRotationY(180);
        }
        smallClickicon.setOnClickListener(view -> {
            // Forwards the tap to the picture, so both views open the same image-source chooser.
            img_ProfilePicture.performClick();
        });

        bt_Save.setOnClickListener(view -> {
            validation();
        });

        img_ProfilePicture.setOnClickListener(view -> {
            TakeImage();
        });

        // An empty stored image URL shows the local placeholder; otherwise Picasso loads the URL
        // and fit() scales it to the view's bounds.
        if (PrefHelper.getStringVal("UserImage", "").equals("")) {
            img_ProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.profile_placeholder));
        } else {
            Picasso.get()
                    .load(PrefHelper.getStringVal("UserImage", ""))
                    .fit().into(img_ProfilePicture);
        }

        // Asks for storage permission as soon as the screen opens, so that TakeImage usually finds
        // it already granted.
        isWriteStoragePermissionGranted();
    }

    /**
     * Checks the fields in order (old password, new password, name) and reports only the first
     * failure, as a toast and an inline error.
     */
    public void validation(){
        // EditText.length() counts characters, so a password needs at least 6; "abc12" has 5 and
        // is rejected.
        if (EdtOldpassword.length() <= 5) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Passwordlenghtshouldbe) + "", Toast.LENGTH_LONG).show();
            EdtOldpassword.setError(getResources().getString(R.string.Passwordlenghtshouldbe));
        }else if (EdtTxtNewpassword.length() <= 5) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Passwordlenghtshouldbe) + "", Toast.LENGTH_LONG).show();
            EdtTxtNewpassword.setError(getResources().getString(R.string.Passwordlenghtshouldbe));
        }else if (EdtTx_Name.getText().toString().equals("") || EdtTx_Name.length() < 2) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Entervalidname), Toast.LENGTH_LONG).show();
            EdtTx_Name.setError(getResources().getString(R.string.Entervalidname)+ "");
        } else {
            SaveEdit();

        }

    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_EditProfile.this);
        mProgressDialog.dismiss();
        // The dialog cannot be dismissed by tapping outside it, which keeps it up until a callback
        // hides it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }


    public void SaveEdit() {
        showProgressDialog();
        // A new client is built for each save, with 600-second connect, write and read timeouts so
        // large image uploads are not cut off.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS).build();

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("Name", EdtTx_Name.getText().toString());
        body.addFormDataPart("OldPassword", EdtOldpassword.getText().toString());
        body.addFormDataPart("NewPassword", EdtTxtNewpassword.getText().toString());
        // UserID comes from the stored login data rather than from any field on this screen.
        body.addFormDataPart("UserID", PrefHelper.getStringVal("UserID", ""));
        if (SelectedImagePath != null) {
            String mimeType = getMimeType(SelectedImagePath.getAbsolutePath());
            // The file is streamed from disk as the body of this part, under its own file name.
            body.addFormDataPart("Image", SelectedImagePath.getName(), RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, SelectedImagePath));
        }
        body.build();
        try {
            MultipartBody requestBody = body.build();
            Request request = new Request.Builder().
                    url("https://app.example/api/EditProfile").
                    post(requestBody).
                    build();

            // enqueue returns at once and runs the call in the background; both callbacks run off
            // the main thread, so every UI change goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // The dialog is hidden before the body is parsed, so it goes away even when
                    // parsing fails.
                    runOnUiThread(() -> hideProgressDialog());
                    try {
                        String responseStr = Objects.requireNonNull(response.body()).string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // Expects a body like {"response":{"result":"1","message":...}}; a missing
                        // key throws a JSONException, which the catch below only logs, so no toast
                        // is shown.
                        JSONObject responseee = jsonObject.getJSONObject("response");
                        if(responseee.getString("result").equals("1")) {
                            String message = responseee.getString("message");
                            // On success the server's copy of the user fields replaces the stored
                            // one, so other screens read the updated name and image.
                            PrefHelper.setVal("UserID",responseee.getString("UserID"));
                            PrefHelper.setVal("UserName",responseee.getString("UserName"));
                            PrefHelper.setVal("UserEmail",responseee.getString("UserEmail"));
                            PrefHelper.setVal("UserMobile",responseee.getString("UserMobile"));
                            PrefHelper.setVal("UserImage",responseee.getString("UserImage"));
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            });
                            finish();
                        } else {
                            String message = responseee.getString("message");
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if building the request throws; the enqueued call's own failures go to
            // onFailure instead.
            e.printStackTrace();
            hideProgressDialog();
        }

}

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes a bitmap
     * downsampled towards 512 px.
     */
    private Bitmap resize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        int inSampleSize = 1;
        if (imgWidth > 512 || imgHeight > 512) {
            // For a 2000x1000 image, heightRatio = round(1000/512) = 2 and widthRatio =
            // round(2000/512) = 4; the smaller value, 2, is used, giving about 1000x500 and an
            // estimate of 2,000,000 bytes at 4 bytes per pixel.
            int heightRatio = Math.round((float) imgHeight / (float) 512);
            int widthRatio = Math.round((float) imgWidth / (float) 512);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        int finalHeight = imgHeight / inSampleSize;
        int finalWidth = imgWidth / inSampleSize;
        int size = finalHeight * finalWidth * 4;
        // Only decode when there is enough free memory for the ARGB bitmap
        if (Runtime.getRuntime().freeMemory() > size) {
            return BitmapFactory.decodeFile(path, options);
        }
        return null;
    }

    /**
     * Writes the downsampled image at originalPath as a JPEG at quality 90 to a file named
     * imagePath under the external storage root; errors are only logged.
     */
    public void save(String originalPath, String imagePath) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator, imagePath);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap selectedBitmap = resize(originalPath);
            if (selectedBitmap != null) {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            Log.e("Error", Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * save is called with the same root-plus-name path as both source and target, and the same
     * file is then rewritten from inImage at quality 100. The file on disk therefore ends up
     * holding the passed bitmap.
     */
    public void writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage, String imageName) {
        FileOutputStream fOut = null;
        String root = Environment.getExternalStorageDirectory() + File.separator;
        save(root + imageName, imageName);
        File sdImageMainDirectory = new File(root);
        File outputFile = new File(sdImageMainDirectory, imageName);
        // SelectedImagePath is set before the write, so it points at this file even if writing it
        // fails.
        SelectedImagePath = new File(root + imageName);
        try {
            fOut = new FileOutputStream(outputFile);
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e) {
            Toast.makeText(inContext, "Error occured. Please try again later.",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query gives no cursor or no rows.
     */
    public String getRealPathFromURI(final Uri uri) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        String result = null;

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Adds the bitmap to the shared media store under the title "Title"; the returned string
        // is the new entry's URI.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Falls back to the URI's own path when the media store query gives no cursor.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        }
        return uri.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current picture and SelectedImagePath unchanged.
        if (resultCode == RESULT_OK) {
            try {
                // 56: camera capture, 111: gallery pick
                if (requestCode == 56) {
                    // Without an output URI, the camera app returns its picture as a bitmap in the
                    // "data" extra.
                    im = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");

                    img_ProfilePicture.setImageBitmap(im);
                    Uri uri = getImageUri(getApplicationContext(), im);
                    System.out.println(("uri::") + uri);

                    picturePath = getPath(uri);
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String formattedDate = df.format(new Date());
                    // The timestamp in the name keeps captures taken in different seconds from
                    // overwriting each other.
                    String imageName = "New" + formattedDate + ".jpg";
                    writeToTempImageAndGetPathUri(this.getApplicationContext(), im, imageName);
                } else if (requestCode == 111) {
                    Uri uri = data.getData();
                    // The stream is closed by try-with-resources once decoding finishes.
                    try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
                        im = BitmapFactory.decodeStream(imageStream);
                    }
                    Picasso.get()
                            .load(uri)
                            .into(img_ProfilePicture);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    // If the query returns null, this throws; the catch below logs it and the
                    // earlier SelectedImagePath stays.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // A null path from getRealPathFromURI makes the File constructor throw, which
                    // is caught the same way.
                    SelectedImagePath = new File(getRealPathFromURI(uri));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isWriteStoragePermissionGranted() {
        // Below API 23, storage permission is granted at install time, so no runtime check is
        // needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else {
            return true;
        }
    }

    public void TakeImage() {
        // When permission is missing, the system prompt and this message both appear, and the user
        // has to tap the picture again after granting.
        if (!isWriteStoragePermissionGranted()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Message");
            alertDialog.setMessage("For Profile Image, We Need to enable Storage Permission");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(Activity_EditProfile.this).create();
            alertDialog.setTitle("Message");
            alertDialog.setMessage("Choose Image Source");
            // The request codes 111 and 56 must match the branches in onActivityResult.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "From Gallery",
                    (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 111);
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "From Camera",
                    (dialog, which) -> {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 56);
                    });
            alertDialog.show();
        }
    }

}
