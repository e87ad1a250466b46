/*
 * Replies to a Flutter message channel with one storage path, chosen by the index fixed at
 * construction. The provider must be a StorageDirProvider, whose context supplies the directories.
 * Each branch builds a one-element reply list. If getting the path throws anything, the branch
 * swaps in ChannelUtils.wrapError's list instead, so every branch that reaches its try calls
 * result.reply once.
 */
package storage.dirs;

import java.io.File;
import java.util.ArrayList;

import app.flutter.paths.FlutterPaths;

import io.flutter.plugin.common.BasicMessageChannel;

public final class StorageDirHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    public final ChannelUtils.ContextProvider provider;

    public StorageDirHandler(ChannelUtils.ContextProvider provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Object args, BasicMessageChannel.Reply result) {
        // Index 0 gives the cache path and 1 the Flutter directory. Index 2 gives the external files path.
        // Any other index resolves the call arguments from the first element of args.
        switch (index) {
            default -> {
                ArrayList<Object> reply = new ArrayList<>();
                // The args cast and get(0) sit outside the try. Args that are null, not an
                // ArrayList, empty, or not holding a CallArgs first therefore throw out of
                // onMessage, and no reply is sent.
                ChannelUtils.CallArgs callArgs = (ChannelUtils.CallArgs) ((ArrayList<Object>) args).get(0);
                try {
                    reply.add(0, ((StorageDirProvider) provider).resolve(callArgs));
                } catch (Throwable error) {
                    // Any Throwable, Errors included, becomes an error reply, so result.reply is still
                    // called.
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
            case 2 -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    File externalFilesDir = ((StorageDirProvider) provider).context.getExternalFilesDir(null);
                    // getExternalFilesDir can return null when shared storage is unavailable; the
                    // reply then carries null rather than an error.
                    reply.add(0, externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null);
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
            case 1 -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    reply.add(0, FlutterPaths.getFlutterDirectory(((StorageDirProvider) provider).context));
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
            case 0 -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    reply.add(0, ((StorageDirProvider) provider).context
                            .getCacheDir().getPath());
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
        }
    }
}
