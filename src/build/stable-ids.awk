# Turns the committed R.java into an aapt2 --stable-ids file, so every app resource keeps its id.
/static final class/ { type = $5 }
/static final int / {
    name = $5; value = $7; sub(/;/, "", value)
    if (type == "style") gsub(/_/, ".", name)
    printf "com.brasato.androidtv:%s/%s = 0x%08x\n", type, name, value
}
