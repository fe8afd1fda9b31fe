# Writes R.java for one library package: the symbols of the library's R.txt with the app's final values.
# usage: awk -v pkg=<package> -f lib-r.awk <app R.txt> <library R.txt> > R.java
FNR == NR { key = $2 " " $3; val = $4; for (i = 5; i <= NF; i++) val = val " " $i; app[key] = val; atype[key] = $1; next }
{
    key = $2 " " $3
    if (!(key in app)) next
    if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
    body[$2] = body[$2] "    public static final " atype[key] " " $3 " = " (atype[key] == "int[]" ? app[key] ";" : app[key] ";") "\n"
}
END {
    print "package " pkg ";"
    print "public final class R {"
    for (i = 1; i <= n; i++) print "  public static final class " types[i] " {\n" body[types[i]] "  }"
    print "}"
}
