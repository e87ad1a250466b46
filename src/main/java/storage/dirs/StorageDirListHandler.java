/*
 * Replies to a Flutter message channel with app storage paths, chosen by the index fixed at
 * construction. Index 0 gives the internal files directory, 1 the cache directory, and any other
 * index the list of external cache directories. The provider must be a StorageDirProvider. Each
 * reply is a one-element list, or ChannelUtils.wrapError's list when the lookup throws.
 */
package storage.dirs;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;

public final class StorageDirListHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    public final ChannelUtils.ContextProvider provider;

    public StorageDirListHandler(ChannelUtils.ContextProvider provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @Override
    public void onMessage(Object args, BasicMessageChannel.Reply result) {
        switch (index) {
            default -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    List<String> resultList = new ArrayList<>();

                    Context context = ((StorageDirProvider) provider).context;
                    File paths[] = context.getExternalCacheDirs();

                    for (File path : paths) {
                        // getExternalCacheDirs holds null for volumes that are not available.
                        // Those are skipped, so the list may be shorter than the array, or empty.
                        if (path == null) continue;

                        resultList.add(path.getAbsolutePath());
                    }

                    reply.add(0, resultList);
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
            case 1 -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    Context context = ((StorageDirProvider) provider).context;

                    reply.add(0, context.getCacheDir().getPath());
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }

            case 0 -> {
                ArrayList<Object> reply = new ArrayList<>();
                try {
                    Context context = ((StorageDirProvider) provider).context;
                    File file = context.getFilesDir();

                    // If getFilesDir yields null, the path is built as a files folder under the
                    // data directory instead.
                    if (file == null) file = new File(context.getDataDir().getPath(), "files");

                    reply.add(0, file.getPath());
                } catch (Throwable error) {
                    reply = ChannelUtils.wrapError(error);
                }
                result.reply(reply);
            }
        }
    }
}
