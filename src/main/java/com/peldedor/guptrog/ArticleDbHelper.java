/*
 * Manages a prebuilt SQLite database that is copied from the app's assets into the app's databases
 * folder and then read directly through one static handle, not through the SQLiteOpenHelper create
 * and upgrade hooks. initDatabase has to run before any query: it copies the file when it cannot
 * be opened or when the app's version name differs from the one saved in preferences. Static
 * methods read categories and articles from the main_category, sub_category and conent tables and
 * close the shared handle when they finish. Instance methods work on the article_list table and
 * reopen the handle when it is closed. Every list builder mixes in ad entries by the same rule,
 * through shouldShowAd.
 */
package com.peldedor.guptrog;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.util.AppUtils;
import com.peldedor.guptrog.util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ArticleDbHelper extends SQLiteOpenHelper {

    public static String ARTICLE_TABLE = "article_list";

    public static String COLUMN_CAT_ID = "cat_id";

    public static String COLUMN_IS_FAV = "is_fav";

    /**
     * Holds the databases folder path, ending in a slash; only the constructor sets it, so
     * getDatabase needs a helper to have been built first.
     */
    private static String dbPath;
    // file path to Database file
    private String dbFilePath = "";

    private String idColumn = "id";

    private String titleColumn = "title";

    private String subCatIdColumn = "sub_cat_id";

    private String descriptionColumn = "description";

    private String imageColumn = "image";

    private String productsIdsColumn = "products_ids";

    private String companyIdsColumn = "company_ids";

    public String updatedAtColumn = "updated_at";

    public String isReadColumn = "is_read";
    /**
     * Passed to the superclass, but onCreate and onUpgrade are empty, so this number changes no
     * schema; a schema change arrives only through copyDatabaseFromAssets.
     */
    final static int DATABASE_VERSION = 2;
    String logTag = "dev_log";
    Context context;
    // current instance of the object
    private static ArticleDbHelper instance = null;
    // return the instance of this class
    // to access the table one must obtain
    // reference to this object
    // beware of synchronization!
    public static ArticleDbHelper getInstance(Context context) {
        // The instance is created lazily on first call; later calls return the same object and
        // ignore the context they pass.
        if(instance == null) {
            instance = new ArticleDbHelper(context);
        }

        return instance;
    }

    /**
     * One handle shared by all static and instance methods, so a close in one method affects every
     * other user until getDatabase opens it again.
     */
    static SQLiteDatabase database;

    public static SQLiteDatabase getDatabase() throws SQLException {

        try {
            // The file is opened again both when no handle exists yet and when another method
            // closed it, so callers can always call this after a close; on failure the exception
            // is only printed and the old or null handle is returned.
            if(database == null) {
                database = SQLiteDatabase.openDatabase(dbPath + "guptrogdb.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } else if(! database.isOpen()){

                database = SQLiteDatabase.openDatabase(dbPath + "guptrogdb.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return database;
    }

    public ArticleDbHelper(Context context) {
        super(context, "guptrogdb.sqlite", null, DATABASE_VERSION);
        this.context = context;
        // Builds the app's private database path from the package name, the same folder the asset
        // copy writes into.
        dbPath = "/data/data/" + this.context.getPackageName() + "/databases/";
        dbFilePath = dbPath + "guptrogdb.sqlite";

        Log.v("DB PATH", dbFilePath);

    }


    @TargetApi(19)
    public static ArrayList<Article> getArticlesByCategory(boolean limitAds, int category_main_id) {


        ArrayList<Article> list = new ArrayList<>();

        // Joins each content row to its sub category and that sub category to its main category,
        // so each row also carries the sub category name; the id is concatenated straight into the
        // SQL.
        String query = "SELECT cont.*,sub.name FROM conent as cont , sub_category as sub , main_category as cat where cont.sub_id=sub.id AND sub.main_id=cat.id AND cat.id=" + category_main_id;

        int index = 0;
        int adCount = 0;
        database = getDatabase();
        try (Cursor cursor = database.rawQuery(query,null)){
            // Reading starts without checking for rows, so on an empty result the first read
            // throws, the catch prints it, and the empty list is returned.
            cursor.moveToFirst();
            do {

                list.add(new Article(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text_data")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("fav"))));
                // With index starting at 0, an ad entry follows the first row, then every eighth
                // row after it: ads follow rows 1, 9, 17 and so on, because index restarts at 1
                // after each ad.
                if(index%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;

                    // The ad entry is a copy of the same row, told apart only by model id 1.
                    Article article =   new Article(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text_data")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("fav")));
                    article.setModelId(1);
                    list.add(article);
                    index = 1;

                } else
                    index++;

            } while(cursor.moveToNext());

        } catch (Exception ex){
            ex.printStackTrace();

        }finally{
            if(database != null)
                database.close();
        }
        return list;
    }

    /**
     * Writes the fav value for one content row through the shared handle and leaves it open; the
     * result is true whatever the update did.
     */
    public static boolean setFavorite(int id_number,int fav){

        database = getDatabase();
        ContentValues values = new ContentValues();
        values.put("fav",fav);
        database.update("conent", values, "id="+id_number, null);

        return true;
    }

    // get a cursor for the Articles table
    // to iterate through them
    private Cursor queryArticles(String filter) {
        // A null handle (the file was missing before the copy) is opened like a closed one.
        if(database == null || ! database.isOpen())

            database = getDatabase();

        if(!StringHelper.isNullOrEmpty(filter))
            filter = " AND " + filter;
        else
            filter = "";

        // The filter text is appended as raw SQL after " AND "; rows whose title is the text
        // 'NULL' are skipped and the newest ids come first. The caller must close the returned
        // cursor.
        Cursor cursor = database.query(ARTICLE_TABLE, null,titleColumn+"!='NULL'" + filter, null, null, null, idColumn + " DESC");

        return cursor;
    }


    @TargetApi(19)
    public static ArrayList<Article> getFavoriteArticles(boolean limitAds) {


        ArrayList<Article> list = new ArrayList<>();

        // Same join as the category query, limited to rows marked fav=1.
        String query = "SELECT cont.*,sub.name FROM conent as cont , sub_category as sub , main_category as cat where cont.sub_id=sub.id AND sub.main_id=cat.id AND cont.fav=1";

        int index = 0;
        int adCount = 0;
        database = getDatabase();
        try (Cursor cursor = database.rawQuery(query,null)){

            // Unlike getArticlesByCategory, this loop starts with moveToNext, so an empty result
            // just returns an empty list without throwing.
            while(cursor.moveToNext()) {

                list.add(new Article(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text_data")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("fav"))));
                if(index%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;

                    Article article =   new Article(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("text_data")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("fav")));
                    article.setModelId(1);
                    list.add(article);
                    index = 1;

                } else
                    index++;

            }

        } catch (Exception ex){
            ex.printStackTrace();

        }finally{
            if(database != null)
                database.close();
        }
        return list;
    }



    /**
     * Returns the main_category rows for the given all_id, each built from its all_id, id and
     * trimmed name, with ad entries mixed in by the same every-eighth rule.
     */
    public static ArrayList<Category> getMainCategories(boolean limitAds, int sectionId) {


        ArrayList<Category> list = new ArrayList<>();

        // all_id is the home-screen section, so categories are grouped by that value.
        String query = "Select * from main_category where all_id=" + sectionId;

        int index = 0;
        int adCount = 0;

        database = getDatabase();

        try (Cursor cursor = database.rawQuery(query,null)){

            while(cursor.moveToNext()) {

                int categoryId = cursor.getInt(cursor.getColumnIndex("id"));
                int allId = cursor.getInt(cursor.getColumnIndex("all_id"));
                // A null name would throw on trim; the catch then ends reading and returns the
                // rows read so far.
                String name = cursor.getString(cursor.getColumnIndex("name")).trim();
                list.add(new Category(allId, categoryId, name));
                if(index%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;

                    Category category =   new Category(allId, categoryId, name);
                    category.setModelId(1);
                    list.add(category);
                    index = 1;

                } else
                    index++;


            }

        } catch (Exception ex){
            ex.printStackTrace();

        }finally{
            if(database != null)
                database.close();
        }
        return list;
    }


    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /**
     * Checks if the database file can be opened
     *
     * @return boolean
     */
    private boolean databaseExists() {
        // Resets the shared handle first, so a failed open below leaves it null and the method
        // returns false.
        database = null;
        try {
            // Opened without CREATE_IF_NECESSARY, so a missing or unreadable file throws instead
            // of creating an empty database.
            database = SQLiteDatabase.openDatabase(dbPath + "guptrogdb.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(database != null)
            database.close();

        // The handle is already closed here; only whether the open succeeded matters, and
        // getDatabase will reopen it since isOpen is false.
        if(database != null)
            return true;
        else
            return false;
    }


    /**
     * Returns the sub categories of one main category, built from main_id, id and trimmed name,
     * with ad entries mixed in by the same rule as the other list builders.
     */
    public static ArrayList<Category> getSubCategories(boolean limitAds, int category_id) {


        ArrayList<Category> list = new ArrayList<>();

        String query = "Select * from sub_category where main_id=" + category_id;

        int index = 0;
        int adCount = 0;

        database = getDatabase();

        try (Cursor cursor = database.rawQuery(query,null)){

            while(cursor.moveToNext()) {

                int sub_id = cursor.getInt(cursor.getColumnIndex("id"));
                int main_id = cursor.getInt(cursor.getColumnIndex("main_id"));
                String name = cursor.getString(cursor.getColumnIndex("name")).trim();
                list.add(new Category(main_id, sub_id, name));
                if(index%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;

                    Category category =   new Category(main_id, sub_id, name);
                    category.setModelId(1);
                    list.add(category);
                    index = 1;

                } else
                    index++;


            }

        } catch (Exception ex){
            ex.printStackTrace();

        }finally{
            if(database != null)
                database.close();
        }
        return list;
    }


    /**
     * Compares the app's version name with the one saved at the last start, then saves the current
     * one, so it reports a change only once per version. On the first start nothing is saved,
     * equals(null) is false, and the result is true.
     */
    private boolean isVersionChanged() {

        PackageManager manager = context.getPackageManager();
        String versionName = null;

        try {
            versionName = manager.getPackageInfo(
                    context.getPackageName(), 0).versionName;

            SharedPreferences prefs = context.getSharedPreferences(
                    "MiscPrefsFile", Context.MODE_PRIVATE);
            String current_version = prefs.getString("Current Version", null);
            Log.v("getting version name", "getAppVersionToPrefs: got " + current_version);
            // The new value is saved before the comparison result is returned, so a second call in
            // the same run returns false.
            prefs.edit().putString("Current Version", versionName).commit();
            Log.v("settinf version name", "setAppVersionToPrefs: set app version to prefs" + versionName);
            return !versionName.equals(current_version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Copies database from assets to database directory
     *
     */
    private void copyDatabaseFromAssets() {

        // Copies the asset in 1024-byte chunks until read reports no more bytes.
        byte[] buffer = new byte[1024];
        FileOutputStream myOutput = null;
        int length;
        InputStream myInput = null;

        try {
            myInput = context.getAssets().open("guptrogdb.sqlite");
            File folder = new File(dbPath);
            // mkdir creates only the last folder, so the parent app data folder must already
            // exist.
            if(!folder.exists())
                folder.mkdir();

            myOutput = new FileOutputStream(dbPath+"guptrogdb.sqlite");

            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myInput.close();
            myOutput.close();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if(myInput != null)
                    myInput.close();
                if(myOutput != null)
                    myOutput.close();
            } catch (IOException ignored) {
            }
            // A partial copy is removed, so databaseExists fails and the next start copies again.
            if(myOutput != null)
                new File(dbPath+"guptrogdb.sqlite").delete();
        }
    }


    /**
     * Ads are capped at three only when limitAds is true; with limitAds false this always returns
     * true, so every eighth slot gets an ad entry.
     */
    private static boolean shouldShowAd(boolean limitAds, int count) {

        // Example: with limitAds true, calls with count 0, 1 and 2 return true and count 3 returns
        // false, so a list gets at most three ad entries.
        if(limitAds && count>=3) {
            return false;
        }

        return true;
    }

    /**
     * Returns the id of the first matching article under the given order, which is appended after
     * the id column (for example "ASC" or "DESC"); the result is 0 when no row matches.
     */
    public int getFirstArticleId(String filter, String order) {

        if(database == null || ! database.isOpen())
            database = getDatabase();

        if(!StringHelper.isNullOrEmpty(filter))
            filter = " AND " + filter;
        else
            filter = "";
        String[] cols = new String[] {idColumn};
        Cursor cursor = database.query(ARTICLE_TABLE, cols,titleColumn+"!='NULL'  " + filter, null, null, null, idColumn + " " + order);

        int articleId = 0;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            articleId = cursor.getInt(cursor.getColumnIndex(idColumn));
        }
        if(cursor != null)
            cursor.close();
        return articleId;
    }

    /**
     * Refills articles with every matching row plus ad entries and returns the list position of
     * the row whose id matches articleId, ignoring case. Ad entries count as positions: if the
     * target is the second row, row one is at 0, its ad at 1, and the result is 2. When there is
     * no match the result is 0.
     */
    public int indexOfArticle(boolean limitAds, ArrayList<HomeBean> articles, String filter, String articleId) {

        int pivotId = 0;
        int i = 0;
        int index = 0;
        int adCount = 0;
        Cursor cursor = queryArticles(filter);
        // With no rows the caller's list is left as it was.
        if(cursor != null && cursor.getCount() > 0){
            articles.clear();
            cursor.moveToFirst();
            do {
                HomeBean article = new HomeBean();
                article.setId(""+cursor.getInt(cursor.getColumnIndex(idColumn)));
                article.setFav(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FAV))!=0);
                article.setRead(cursor.getInt(cursor.getColumnIndex(isReadColumn))!=0);
                article.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                article.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                article.setImage(cursor.getString(cursor.getColumnIndex(imageColumn)));
                article.setProductsId(cursor.getString(cursor.getColumnIndex(productsIdsColumn)));
                article.setCompanyId(cursor.getString(cursor.getColumnIndex(companyIdsColumn)));
                article.setCategoryId(cursor.getString(cursor.getColumnIndex(subCatIdColumn)));
                articles.add(article);

                if(article.getId().equalsIgnoreCase(articleId))
                    pivotId = i;

                i++;

                if(index%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;
                    HomeBean adArticle = new HomeBean();
                    adArticle.setId(""+cursor.getInt(cursor.getColumnIndex(idColumn)));
                    adArticle.setModelId(1);
                    articles.add(adArticle);
                    // The position counter also moves past the ad entry, so pivotId points into
                    // the list as it will be shown.
                    i++;
                    index = 1;

                } else
                    index++;


            } while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        return pivotId;
    }

    /**
     * This method save the article by checking for it's instance in local database
     * and if it's not present then inserts fresh entry into database.
     *
     * @param article object of [article] corresponding to a single entry.
     */
    public void saveArticle(HomeBean article, int catId){

        // The handle may have been closed by a static query, so it is reopened before use.
        if(database == null || ! database.isOpen())
            database = getDatabase();
        // attempt to query entity
        try {
            // Looks for an existing row with this id whose title is not the text 'NULL'; if one is
            // found, the stored row is kept and nothing is written.
            String[] cols = new String[] { idColumn };
            Cursor cursor = database.query(ARTICLE_TABLE,
                    cols,
                    titleColumn+"!='NULL' AND "+idColumn + "=?",
                    new String[] { article.getId() },
                    null,
                    null,
                    idColumn + " DESC");
            // check object's existence
            if(cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return;
            }
            if(cursor != null)
                cursor.close();

            // is a new instance, won't override
            ContentValues values = new ContentValues();
            values.put(COLUMN_CAT_ID,catId);
            values.put(idColumn, article.getId());
            values.put(subCatIdColumn, article.getCategoryId());
            values.put(titleColumn, article.getTitle());
            values.put(descriptionColumn, article.getDescription());
            values.put(imageColumn, article.getImage());
            values.put(productsIdsColumn, article.getProductsId());
            values.put(companyIdsColumn, article.getCompanyId());
            values.put(updatedAtColumn, AppUtils.formatDate(article.getUpdatedAt()));

            // A row with this id that the lookup above skipped is overwritten in place; when no
            // row has the id, the values are inserted. Any failure is only logged.
            int rec = database.update(ARTICLE_TABLE, values, idColumn + "=?", new String[] { article.getId() });

            if(rec==0){
                database.insert(ARTICLE_TABLE, null, values);
            }

        } catch (Exception exp) {
            Log.e(logTag, "" + exp);
        }
    }

    /**
     * Sets one integer column on the row with the given id in any table; failures are swallowed,
     * so the caller cannot tell whether the row changed.
     */
    public void updateIntField(String table, String id, String field, int value){
        if(database == null || ! database.isOpen())
            database = getDatabase();
        ContentValues values = new ContentValues();
        values.put(field, value);
        try {
            database.update(table, values, idColumn + "=?", new String[] { id });
        } catch (Exception ignored) {
        }
    }

    /**
     * The updateApp flag does not affect what happens here.
     */
    public void initDatabase(boolean updateApp) {


        // The version check runs before the existence check, so the saved version is updated on
        // every call, even when the file is missing.
        boolean versionChanged = isVersionChanged();

        if(! databaseExists() || versionChanged){
            copyDatabaseFromAssets();
        }
    }


    /**
     * Builds the articles into a separate list and replaces the caller's list only when rows
     * exist, so an empty result leaves the old contents in place. Favourite state and description
     * are not read here, unlike indexOfArticle.
     */
    public void loadArticles(boolean limitAds, ArrayList<HomeBean> list, String filter) {

        Cursor cursor = queryArticles(filter);
        ArrayList<HomeBean> articles = new ArrayList<>();
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int i = 0;
            int adCount = 0;
            do {
                HomeBean article = new HomeBean();
                article.setId(""+cursor.getInt(cursor.getColumnIndex(idColumn)));
                article.setRead(cursor.getInt(cursor.getColumnIndex(isReadColumn))!=0);
                article.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                article.setImage(cursor.getString(cursor.getColumnIndex(imageColumn)));
                article.setProductsId(cursor.getString(cursor.getColumnIndex(productsIdsColumn)));
                article.setCompanyId(cursor.getString(cursor.getColumnIndex(companyIdsColumn)));
                article.setCategoryId(cursor.getString(cursor.getColumnIndex(subCatIdColumn)));
                article.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAtColumn)));
                articles.add(article);
                // Ad rule as elsewhere: an ad entry follows the first row, then one after every
                // eighth row, at most three when limitAds is true.
                if(i%8 == 0 && shouldShowAd(limitAds, adCount)) {
                    adCount++;
                    HomeBean adArticle = new HomeBean();
                    adArticle.setId(""+cursor.getInt(cursor.getColumnIndex(idColumn)));
                    adArticle.setModelId(1);
                    articles.add(adArticle);
                    i = 1;

                } else
                    i++;

            } while(cursor.moveToNext());

            list.clear();
            list.addAll(articles);
        }
        if(cursor != null)
            cursor.close();
    }

    /**
     * Selects the opposite set from queryArticles: rows whose title is null or an empty string,
     * newest first and capped at 50 by the LIMIT text in the order clause.
     */
    public String[] getArticleIds(String filter) {
        if(database == null || ! database.isOpen())
            database = getDatabase();

        if(!StringHelper.isNullOrEmpty(filter))
            filter = " AND " + filter;
        else
            filter = "";

        String[] cols = new String[] {idColumn};
        Cursor cursor = database.query(ARTICLE_TABLE,cols,"("+titleColumn+" is null or "+titleColumn+" = ?) " + filter, new String[]{""}, null, null, idColumn + " DESC LIMIT 50 ");

        String[] articleIds = null;
        if(cursor != null && cursor.getCount() > 0){
            articleIds = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            do {
                articleIds[i++] = ""+cursor.getInt(cursor.getColumnIndex(idColumn));
            } while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        // Null, not an empty array, when no row matches.
        return articleIds;
    }


}
