package core;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.telsaza.telsaza.models.CommentModel;
import com.telsaza.telsaza.utils.ServerHit;

/** Reads an answer's comments (a JSON array) and hands them to the renderer. */
public final class CommentsSuccessListener implements Response.Listener<String> {
    public final ServerHit.CommentsCallback renderer;

    public CommentsSuccessListener(ServerHit.CommentsCallback renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onResponse(String response) {
        renderer.renderComments(new Gson().fromJson(response, CommentModel[].class));
    }
}
