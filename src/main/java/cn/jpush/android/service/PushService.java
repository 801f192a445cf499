/*
 * Runs a background Android service whose callbacks gate their work on JCoreInterface.init and
 * then pass it to the cn.jiguang helpers. onCreate builds the binder that onBind returns and hands
 * the service to e.a(). onStartCommand reads the action and extras from each start intent and
 * passes them, with the service, to cn.jiguang.b.d.m.a(). Every string the callbacks use comes
 * from the strings table, which the static initializer fills once at class load, before any
 * callback runs; strings[1] is the first argument of every call that passes a pair of strings.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.b.e;
import cn.jiguang.b.b.g;
import cn.jiguang.e.a_2;
import cn.jiguang.e.m;
import cn.jiguang.e.n;

public class PushService extends Service {
    /**
     * Sixteen entries, filled slot by slot by the static block below and assigned only after the
     * last slot is written; the callbacks index it by fixed positions 0 to 15.
     */
    private static final String[] strings;

    /**
     * Stays null unless JCoreInterface.init succeeds in onCreate, so a bind after a failed init
     * gets no binder from onBind.
     */
    private cn.jiguang.android.b jiguangHelper = null;
    private long threadId;
    
    public PushService() {
        super();
    }

    public IBinder onBind(Intent intent) {
        cn.jiguang.c.d.c(strings[1], strings[15]);
        cn.jiguang.b.b.b.a(this);
        return this.jiguangHelper;
    }

    public void onCreate() {
        cn.jiguang.c.d.e(strings[1], strings[0]);
        cn.jiguang.c.d.a(strings[1], strings[5] + Thread.currentThread().getId());
        m jmmHelper = new m();
        // A false result skips all setup below, leaving jiguangHelper null and the e.a() and n.a()
        // calls unmade.
        if(!JCoreInterface.init(this, false)) {
            cn.jiguang.c.d.h(strings[1], strings[3]);
        }else {
            cn.jiguang.b.b.b.a(this);
            this.threadId = Thread.currentThread().getId();
            this.jiguangHelper = new cn.jiguang.e.a.a();

            // These helpers are given the application context, while e.a() is given the service
            // itself.
            a_2.l(getApplicationContext());
            e.a().a((Context) this);
            e.a().a(this);
            // Only OutOfMemoryError is caught here, so running out of memory inside n.a does not
            // abort onCreate and the remaining steps still run.
            try {
                n.a(getApplicationContext(), 0L);
            } catch (OutOfMemoryError error) {
                cn.jiguang.c.d.g(strings[1], strings[4]);
            }
            jmmHelper.a(strings[1], strings[2]);
            super.onCreate();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        cn.jiguang.c.d.c(strings[1], strings[6] + android.os.Process.myPid());
        // Runs even when init failed in onCreate, because onDestroy makes no init check of its
        // own.
        e.a().c();
    }

    /**
     * Returns START_STICKY on every path, including failed init and caught errors, so Android
     * restarts the service after it is killed and may then call this with a null intent, which the
     * null check below handles.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        cn.jiguang.c.d.d(strings[1], strings[8] + intent + strings[13] + cn.jiguang.b.a_2.c_2 + strings[12] + g.a_4.get());
        
        // Called before the init check, unlike in onCreate, so it runs on every start command even
        // when init fails.
        cn.jiguang.b.b.b.a(this);
        if(!JCoreInterface.init(this, false)) {
            cn.jiguang.c.d.h(strings[1], strings[11]);
        }else {
            // The outer catch also covers the dispatch call, so any Throwable it throws is passed
            // to d and the method still returns normally.
            try {
                String action = null;
                Bundle extras = null;
                if (intent != null) {
                    // A failure here leaves whatever was not yet read as null; if getExtras throws
                    // after getAction succeeded, action is set but the dispatch below is still
                    // skipped.
                    try {
                        action = intent.getAction();
                        extras = intent.getExtras(); // may be null
                    } catch (Throwable e) {
                        cn.jiguang.c.d.i(strings[1], strings[9] + e);
                    }
                }
                if (extras != null) {
                    cn.jiguang.c.d.a(strings[1], strings[10] + extras.toString());
                }
                // Both are required, so an intent carrying an action but no extras, or extras but
                // no action, is read and then dropped.
                if (action != null && extras != null) {
                    cn.jiguang.b.d.m.a().a(this, action, extras);
                }
            } catch (Throwable error) {
                cn.jiguang.c.d.h(strings[1], strings[7] + error.getMessage());
            }
        }
        return START_STICKY;
    }

    public boolean onUnbind(Intent intent) {
        cn.jiguang.c.d.i(strings[1], strings[14]);
        return super.onUnbind(intent);
    }
    static {
        // decodes the string table with a repeating five-value XOR key
        String[] decoded = new String[16];
        // Slot to write next; it starts at 0 and each stage sets it one ahead, ending at 15 for
        // the last entry.
        int index = 0;
        String encoded = "";
        // Starts at -1 so the first pass lands in the default case, which fills slot 0 and moves
        // to stage 0; stage k then fills slot k+1, and stage 14 fills slot 15 and publishes the
        // table, giving 16 writes for the 16-entry array.
        int stage = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int skipDecode;
            // A one-character input starts with the transform step; any other length first tests
            // for the end, so on both paths each character is transformed exactly once before the
            // string is built.
            if (length == 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char original = buffer[position];
                        int key;
                        // The key depends on the character's position mod 5: position 7 gives 7 %
                        // 5 = 2, so that character is XORed with 43, and position 10 wraps back to
                        // the key 27.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        buffer[position] = (char) (key ^ original);
                        position = keyIndex + 1;
                        // For any non-empty input this exits after one character, returning to the
                        // outer loop to test for the end before the next character.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (length <= position) {
                    // Interning stores the pooled canonical instance of each decoded text in the
                    // table.
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            stage = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            stage = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            stage = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            stage = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            stage = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            stage = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            stage = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            stage = 11;
                            continue outer;
                        case 11:
                            decoded[index] = value;
                            index = 13;
                            encoded = "";
                            stage = 12;
                            continue outer;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            stage = 13;
                            continue outer;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            stage = 14;
                            continue outer;
                        case 14:
                            decoded[index] = value;
                            // The static field is assigned only here, once every slot is filled,
                            // and break outer ends the initializer.
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }
}
