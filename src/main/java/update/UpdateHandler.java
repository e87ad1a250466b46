/*
 * Supplies two default operations on the session reached through getSessionHolder(). prepareFile
 * reads the content behind the options' URI and its MD5 checksum. When the content is empty it
 * reports an aborted update; otherwise it copies the options into the session settings, hands
 * copies of content and checksum to the upgrade manager's upgrade file, and starts its transition.
 * handleConfirmation turns a confirmation into a prompt, checks the chosen action against those
 * the manager allows, and sends the matching command or cancels. Manager flags stop each early:
 * started for prepareFile, ready for handleConfirmation.
 */
package update;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import k4.Command;

import l0.ManagerHandle;

public interface UpdateHandler {
  /**
   * Read afresh on every call; both default methods take its session before checking their own
   * parameters.
   */
  g.SessionHolder getSessionHolder();

  /**
   * Does nothing when the session already reports ready. Otherwise the URI is opened twice, once
   * to collect the bytes and once to hash them, so the two results come from separate reads.
   */
  default void prepareFile(Context context, f5.Options options) {
    byte[] checksum;
    e5.Session session = getSessionHolder().session;

    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(options, "options");
    Uri uri = options.uri;
    if (uri != null) {
      uri.getLastPathSegment();
    }
    if (!session.isReady()) {
      // Read the whole content behind the URI; empty when it cannot be read
      byte[] bytesFromUri;
      try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
        if (inputStream != null) {
          byte[] buffer = new byte[1024];
          try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            int read;
            // The copy loop ends at the first read count that is not positive, so end of stream
            // (-1) ends it.
            while ((read = inputStream.read(buffer)) > 0) {
              outputStream.write(buffer, 0, read);
            }
            bytesFromUri = outputStream.toByteArray();
          }
        } else {
          Log.w("BytesUtils", "[getBytesFromUri] inputStream is null for uri=" + uri);
          bytesFromUri = new byte[0];
        }
      } catch (Exception e) {
        Log.w("BytesUtils", "[getBytesFromUri] exception occurred for uri=" + uri + "\n" + e.getMessage());
        bytesFromUri = new byte[0];
      }
      Intrinsics.checkNotNullExpressionValue(bytesFromUri, "getBytesFromUri(context, uri)");

      // MD5 checksum of the same content; empty when it cannot be computed
      InputStream stream = null;
      try {
        stream = context.getContentResolver().openInputStream(uri);
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // read starts at 0 so the first pass only reads. A null stream skips the loop entirely and
        // leaves the digest of no input rather than an empty checksum.
        for (int read = 0; stream != null && read != -1; read = stream.read(buffer)) {
          if (read > 0) {
            digest.update(buffer, 0, read);
          }
        }
        checksum = digest.digest();
        if (stream != null) {
          try {
            stream.close();
          } catch (Exception e) {
            Log.w("BytesUtils", new StringBuilder("Exception occurs when closing stream to get MD5 checksum: ")
                .append(uri.getLastPathSegment()).toString());
            Log.w("BytesUtils", "Exception: " + e.getMessage());
          }
        }
      } catch (Exception e) {
        // Any Exception here, including an unavailable MD5 algorithm or a read failure, leaves the
        // checksum empty while the content read above may still be non-empty.
        Log.e("BytesUtils", "Exception occurs when getting MD5 check sum for file: " + uri.getLastPathSegment());
        Log.e("BytesUtils", "Exception: " + e.getMessage());
        checksum = new byte[0];
        if (stream != null) {
          try {
            stream.close();
          } catch (Exception e2) {
            Log.w("BytesUtils", new StringBuilder("Exception occurs when closing stream to get MD5 checksum: ")
                .append(uri.getLastPathSegment()).toString());
            Log.w("BytesUtils", "Exception: " + e2.getMessage());
          }
        }
      } catch (Throwable th) {
        if (stream != null) {
          try {
            stream.close();
          } catch (Exception e3) {
            Log.w("BytesUtils", new StringBuilder("Exception occurs when closing stream to get MD5 checksum: ")
                .append(uri.getLastPathSegment()).toString());
            Log.w("BytesUtils", "Exception: " + e3.getMessage());
          }
        }
        throw th;
      }
      // Empty or unreadable content reports error 5, marks the session aborted and posts a final
      // status at 100%.
      if (bytesFromUri.length == 0) {
        f5.Error error = new f5.Error(5, null);
        session.sender.execute(new util.LoggingRunnable(17, error));
        f5.UpdateState updateState = f5.UpdateState.ABORTED;
        session.setStatus(updateState);
        session.sender.post(new f5.Status(4, updateState, 100.0d, null, null, i5.ErrorCode.ABORTED));
      } else {
        // A protocol version of zero or less in the options falls back to the session's current
        // progress count.
        int version = options.protocolVersion;
        if (version <= 0) {
          version = session.progress.count.get();
        }
        boolean downgrade = options.downgrade;
        // Downgrading targets one below that version; for example, version 3 with downgrade set
        // stores 2. Verification is forced off whenever downgrade is set.
        int targetVersion = version;
        if (downgrade) {
          targetVersion--;
        }
        e5.Settings settings = session.settings;
        boolean autoCommit = options.autoCommit;
        boolean resume = options.resume;
        boolean verify = options.verify && !downgrade;
        settings.version = targetVersion;
        settings.autoCommit = autoCommit;
        settings.resume = resume;
        settings.verify = verify;
        settings.downgrade = downgrade;
        e5.Session.configure(autoCommit);
        session.prepare();
        session.setStatus(f5.UpdateState.INITIALISATION);
        h5.UpgradeManager upgradeManager = session.handler.manager;
        if (bytesFromUri.length == 0) {
          upgradeManager.transition.send(new e2.Request(6));
          return;
        }
        // Only the call that flips started from false to true fills the upgrade file and starts
        // the transition. A repeated call sends request 5 and returns with the file untouched.
        if (!upgradeManager.flags.started.compareAndSet(false, true)) {
          upgradeManager.transition.send(new e2.Request(5));
          return;
        }
        if (checksum == null) {
          checksum = new byte[0];
        } else {
          // The upgrade file gets its own copies of the content and checksum.
          checksum = Arrays.copyOf(checksum, checksum.length);
        }
        app.buffer.table.UpgradeFile upgradeFile = upgradeManager.upgradeFile;
        byte[] copy = Arrays.copyOf(bytesFromUri, bytesFromUri.length);
        // Content and checksum are replaced together under the upgrade file's lock, so readers holding it
        // see a matching pair.
        synchronized (upgradeFile) {
          upgradeFile.content = copy;
          upgradeFile.checksum = checksum;
        }
        // Started only after the upgrade file is filled.
        upgradeManager.transition.start();
      }
    }
  }

  /**
   * Returns without effect until the manager's ready flag is set, and checks the action only after
   * that.
   */
  default void handleConfirmation(f5.Confirmation confirmation, i5.Action action) {
    e5.Session session = getSessionHolder().session;

    Intrinsics.checkNotNullParameter(confirmation, "confirmation");
    Intrinsics.checkNotNullParameter(action, "option");
    ManagerHandle handler = session.handler;
    i5.Prompt prompt = null;
    // The confirmation is mapped by ordinal, so reordering its constants changes the chosen
    // prompt; ordinal 0, for example, becomes BATTERY_LOW_ON_DEVICE.
    switch (confirmation.ordinal()) {
      case 1: {
        prompt = i5.Prompt.COMMIT;
        break;
      }
      case 2: {
        prompt = i5.Prompt.IN_PROGRESS;
        break;
      }
      case 3: {
        prompt = i5.Prompt.TRANSFER_COMPLETE;
        break;
      }
      case 0: {
        prompt = i5.Prompt.BATTERY_LOW_ON_DEVICE;
        break;
      }
      case 4: {
        prompt = i5.Prompt.WARNING_FILE_IS_DIFFERENT;
        break;
      }
    }
    h5.UpgradeManager upgradeManager = handler.manager;
    i5.Action confirm = i5.Action.CONFIRM;
    i5.Action abort = i5.Action.ABORT;
    if (!upgradeManager.state.ready.get()) {
      return;
    }
    boolean fastTrack = upgradeManager.state.fastTrack.get();
    // An action outside the set allowed for this prompt and fast-track mode sends request 8 and
    // cancels the upgrade instead of answering.
    if (!Arrays.asList(h5.UpgradeManager.allowedActions(prompt, fastTrack)).contains(action)) {
      upgradeManager.transition.send(new e2.Request(8));
      upgradeManager.cancel();
      return;
    }
    // Branches on the prompt's declaration order. The first three branches send a one-byte payload
    // carrying the action code; the fourth checks the id and the fifth proceeds or cancels.
    switch (prompt.ordinal()) {
      case 0: {
        // An abort first stops the transition and sets the aborted flag, and its code is then
        // still sent like any other action.
        if (action == abort) {
          upgradeManager.transition.abort();
          upgradeManager.flags.aborted.set(true);
        }
        byte[] payload = new byte[1];
        // Silent commit is replaced by interactive commit below protocol version 4; at version 3,
        // for example, the interactive commit code is sent and a warning is logged.
        if (action == i5.Action.SILENT_COMMIT && upgradeManager.state.protocolVersion.get() < 4) {
          Log.w("UpgradeManager", String.format("[sendTransferCompleteRes] Unsupported action(%1$s) for protocol v%2$d. Using interactive commit instead.", action, Integer.valueOf(upgradeManager.state.protocolVersion.get())));
          action = i5.Action.INTERACTIVE_COMMIT;
        }
        // The action code is narrowed to one byte, so codes above 127 are sent as negative bytes.
        payload[0] = (byte) action.code;
        upgradeManager.sendCommand(new Command(12, payload), null);
        return;
      }
      case 1: {
        if (action == abort) {
          upgradeManager.transition.abort();
          upgradeManager.flags.aborted.set(true);
        }
        upgradeManager.sendCommand(new Command(16, new byte[]{(byte) action.code}), null);
        // The phase moves to POST_COMMIT after command 16 whatever the action, abort included.
        upgradeManager.setPhase(i5.Phase.POST_COMMIT);
        return;
      }
      case 2: {
        if (action == abort) {
          upgradeManager.transition.abort();
          upgradeManager.flags.aborted.set(true);
        }
        upgradeManager.sendCommand(new Command(14, new byte[]{(byte) action.code}), null);
        return;
      }
      case 3: {
        // Only CONFIRM counts as the same id. The flag is stored before either sending command 7
        // or failing with the different-id error.
        boolean sameId = action == confirm;
        upgradeManager.flags.sameId.set(sameId);
        if (sameId) {
          upgradeManager.sendCommand(new Command(7), null);
          return;
        }
        upgradeManager.fail(i5.ErrorCode.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID);
        return;
      }
      case 4: {
        // Only CONFIRM proceeds; any other action leaves the switch and reaches cancel().
        if (action == confirm) {
          upgradeManager.proceed();
          return;
        }
        break;
      }
      default:
        return;
    }
    // Reached only from the last branch when the action is not CONFIRM, since every other branch
    // returns.
    upgradeManager.cancel();
  }
}
