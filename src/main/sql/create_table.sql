CREATE TABLE IF NOT EXISTS pointswifi (_id INTEGER PRIMARY KEY, Nomsite TEXT, Adresse TEXT, CP TEXT, VILLE TEXT, Adressecomplète TEXT, latitude REAL, longitude REAL, exactly TEXT);
CREATE TABLE IF NOT EXISTS pointsWifiUtilisateur (_id INTEGER PRIMARY KEY, Nomsite TEXT, Adresse TEXT, CP TEXT, VILLE TEXT, Adressecomplète TEXT UNIQUE, latitude REAL, longitude REAL, exactly TEXT);
