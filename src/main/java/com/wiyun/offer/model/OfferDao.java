package com.wiyun.offer.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.wiyun.offer.Codec;
import com.wiyun.offer.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public final class OfferDao {
    private static File databaseFile;

    public static List getPendingOids() {
        List localArrayList = new ArrayList();
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("pr", new String[]{"oid"}, null, null, null, null, null);
                if (localCursor.moveToFirst())
                    while (!localCursor.isAfterLast()) {
                        localArrayList.add(localCursor.getString(0));
                        localCursor.moveToNext();
                    }
            } catch (Exception localException3) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException2) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
        return localArrayList;
    }

    public static void saveOffer(Offer paramOffer) {
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null)
            try {
                ContentValues localContentValues = new ContentValues();
                if (offerExists(paramOffer.getUuid())) {
                    String[] whereArgs = new String[]{paramOffer.getUuid()};
                    paramOffer.fillUpdateValues(localContentValues);
                    
                    localContentValues.put("ak", Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer")));
                    localContentValues.put("sk", Codec.encode(Codec.encrypt(DeviceInfo.getSecretKey(), "offer")));
                    localContentValues.put("uid", DeviceInfo.getUserId());
                    
                    localSQLiteDatabase.update("offer", localContentValues, "oid=?", whereArgs);
                } else {
                	paramOffer.fillContentValues(localContentValues);
                    
                	localContentValues.put("ak", Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer")));
                    localContentValues.put("sk", Codec.encode(Codec.encrypt(DeviceInfo.getSecretKey(), "offer")));
                    localContentValues.put("uid", DeviceInfo.getUserId());
                    
                    localSQLiteDatabase.insert("offer", null, localContentValues);
                }
            } catch (Exception localException2) {
            } finally {
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
    }

    public static void loadOffers(List paramList, String paramString) {
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("offer", OfferTable.columns, paramString, null, null, null, null);
                if (localCursor.moveToFirst())
                    while (!localCursor.isAfterLast()) {
                        Offer localOffer = Offer.fromCursor(localCursor);
                        if (localOffer != null)
                            paramList.add(localOffer);
                        localCursor.moveToNext();
                    }
            } catch (Exception localException3) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException2) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
    }

    public static boolean hasCompletedOffer(String paramString) {
        boolean bool = false;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("offer", OfferTable.columns, "oid=? AND status=5", new String[]{paramString}, null, null, null);
                int i = localCursor.getCount();
                bool = false;
                if (i > 0)
                    bool = true;
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException3) {
                }
            }
        }
        return bool;
    }

    public static boolean setPendingStatus(String paramString, int paramInt) {
        boolean bool = false;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            try {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("status", Integer.valueOf(paramInt));
                localContentValues.put("pending", Boolean.valueOf(true));
                int j = localSQLiteDatabase.update("offer", localContentValues, "oid=?", new String[]{paramString});
                boolean i = false;
                if (j > 0)
                    i = true;
                bool = i;
            } catch (Exception localException2) {
            } finally {
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
        return bool;
    }

    public static int getDailyCount() {
        int i = 0;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            // day of the year
            int j = GregorianCalendar.getInstance().get(6);
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("d=").append(j);
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("dl", new String[]{"c"}, localStringBuilder.toString(), null, null, null, null);
                if (localCursor.moveToFirst())
                    i = localCursor.getInt(0);
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException3) {
                }
            }
        }
        return i;
    }

    public static Offer findOfferByPkg(String paramString) {
        Offer localOffer = null;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("offer", OfferTable.columns, "pkg=?", new String[]{paramString}, null, null, null);
                if (localCursor.moveToFirst())
                    localOffer = Offer.fromCursor(localCursor);
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException3) {
                }
            }
        }
        return localOffer;
    }

    public static boolean setStatus(String paramString, int paramInt) {
        boolean bool = false;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            try {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("status", Integer.valueOf(paramInt));
                localContentValues.put("pending", Boolean.valueOf(false));
                if (localSQLiteDatabase.update("offer", localContentValues, "oid=?", new String[]{paramString}) > 0)
                    bool = true;
            } catch (Exception localException2) {
            } finally {
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
        return bool;
    }

    public static void incrementDailyCount() {
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            int i = GregorianCalendar.getInstance().get(6);
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("d=").append(i);
        
            boolean bool = false;
            int j = 0;
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("dl", new String[]{"c"}, localStringBuilder.toString(), null, null, null, null);
                if (localCursor.moveToFirst()) {
                    bool = true;
                    j = localCursor.getInt(0);
                } else {
                    bool = false;
                }
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException) {
                    }
            }
            try {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("d", Integer.valueOf(i));
                localContentValues.put("c", Integer.valueOf(j + 1));
                if (bool) {
                    localSQLiteDatabase.update("dl", localContentValues, localStringBuilder.toString(), null);
                } else {
                    // only the current day's row is kept
                    localSQLiteDatabase.delete("dl", null, null);
                    localSQLiteDatabase.insert("dl", null, localContentValues);
                }
            } catch (Exception localException3) {
            } finally {
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
    }

    public static void removePending(String paramString) {
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            try {
                localSQLiteDatabase.delete("pr", "oid=?", new String[]{paramString});
            } catch (Exception localException2) {
            } finally {
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            }
        }
    }

    private static synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase localSQLiteDatabase = null;
        try {
            if (Codec.hasExternalStorage())
                databaseFile = new File(Environment.getExternalStorageDirectory().getPath(), ".wiyun/wioffer/wioffer.db");

            if ((databaseFile == null)
                    || ((!databaseFile.getParentFile().exists()) && (!databaseFile.getParentFile().mkdirs()))) {
                return null;
            }

            boolean bool1 = databaseFile.exists();
            localSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            if (localSQLiteDatabase == null)
                return null;

            localSQLiteDatabase.setLockingEnabled(true);

            // A new file, or one left at version 0, gets its tables before the version is stamped.
            if (!bool1 || localSQLiteDatabase.getVersion() <= 0) {
                OfferTable.createTable(localSQLiteDatabase);
                PendingTable.createTable(localSQLiteDatabase);
                DailyTable.createTable(localSQLiteDatabase);
                localSQLiteDatabase.setVersion(1);
            }
        } catch (Exception localException) {
            if (localSQLiteDatabase != null)
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException1) {
                }
            localSQLiteDatabase = null;
        }

        return localSQLiteDatabase;
    }

    public static Offer findOffer(String paramString) {
        Offer localOffer = null;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            String[] whereArgs = new String[]{paramString,
                    Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer"))};
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("offer", OfferTable.columns, "oid=? AND ak=?", whereArgs, null, null, null);
                if (localCursor.moveToFirst())
                    localOffer = Offer.fromCursor(localCursor);
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException3) {
                }
            }
        }
        return localOffer;
    }

    private static boolean offerExists(String paramString) {
        boolean bool = false;
        SQLiteDatabase localSQLiteDatabase = openDatabase();
        if (localSQLiteDatabase != null) {
            Cursor localCursor = null;
            try {
                localCursor = localSQLiteDatabase.query("offer", OfferTable.columns, "oid=?", new String[]{paramString}, null, null, null);
                if (localCursor.getCount() > 0)
                    bool = true;
            } catch (Exception localException2) {
            } finally {
                if (localCursor != null)
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                    }
                try {
                    localSQLiteDatabase.close();
                } catch (Exception localException3) {
                }
            }
        }
        return bool;
    }
}
