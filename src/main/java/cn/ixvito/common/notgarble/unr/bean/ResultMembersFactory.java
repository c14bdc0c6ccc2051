package cn.ixvito.common.notgarble.unr.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * For answers read as one flat bean: the members of the answer's "result" object are read as if
 * they stood beside code and msg (e.g. {"code":200,"result":{"carCanons":[...]}} fills carCanons).
 */
public class ResultMembersFactory implements TypeAdapterFactory {
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// The delegate skips this factory, so reading through it does not recurse into itself.
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				// Writing is unchanged, so the flattening works one way only.
				delegate.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				// Parsed into a tree first, because the members must be moved before binding.
				// Anything that is not an object passes through untouched.
				JsonElement tree = Streams.parse(in);
				if (tree.isJsonObject()) {
					JsonObject top = tree.getAsJsonObject();
					JsonElement result = top.get("result");
					if (result != null && result.isJsonObject()) {
						for (Map.Entry<String, JsonElement> e : result.getAsJsonObject().entrySet()) {
							// A result member named like a top-level one overwrites it, e.g.
							// result.code replaces code.
							top.add(e.getKey(), e.getValue());
						}
					}
				}
				// result itself stays in the tree, so a field named result still gets it.
				return delegate.fromJsonTree(tree);
			}
		};
	}
}
